package com.ld.sport.ui.login

import androidx.appcompat.app.AppCompatActivity

/** A screen that shows its title. */
class BindOrVerifyPhoneActivity : AppCompatActivity()
