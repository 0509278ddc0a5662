package com.ld.sport.ui.me.invite

import androidx.appcompat.app.AppCompatActivity

/** A screen that shows its title. */
class InviteFriendsActivity : AppCompatActivity()
