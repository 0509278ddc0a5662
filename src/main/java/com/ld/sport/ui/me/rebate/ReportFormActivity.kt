package com.ld.sport.ui.me.rebate

import androidx.appcompat.app.AppCompatActivity

/** A screen that shows its title. */
class ReportFormActivity : AppCompatActivity()
