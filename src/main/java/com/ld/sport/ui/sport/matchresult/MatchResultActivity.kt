package com.ld.sport.ui.sport.matchresult

import androidx.appcompat.app.AppCompatActivity

/** A screen that shows its title. */
class MatchResultActivity : AppCompatActivity()
