package com.ld.sport.ui.me.security_center

import androidx.appcompat.app.AppCompatActivity

/** A screen that shows its title. */
class SafeCenterActivity : AppCompatActivity()
