package com.ld.sport.ui.me.businessCooperation.newbusiness_cooperation

import androidx.appcompat.app.AppCompatActivity

/** A screen that shows its title. */
class BusinessAgencyHomeActivity : AppCompatActivity()
