package com.ld.sport

import android.view.View
import android.widget.TextView
import com.ld.sport.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test

class MeTest : AppTest() {
    @Test
    fun launcherShowsTheLoggedOutMePage() {
        val activity = start(MainActivity::class.java)
        assertEquals("V1.0.0", activity.findViewById<TextView>(R.id.tv_version).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tv_login).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ll_logout).visibility)
    }
}
