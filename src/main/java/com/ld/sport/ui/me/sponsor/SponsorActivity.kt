package com.ld.sport.ui.me.sponsor

import androidx.appcompat.app.AppCompatActivity

/** A screen that shows its title. */
class SponsorActivity : AppCompatActivity()
