package com.ld.sport.ui.me.transactions

import androidx.appcompat.app.AppCompatActivity

/** A screen that shows its title. */
class TransactionsRecordActivity : AppCompatActivity()
