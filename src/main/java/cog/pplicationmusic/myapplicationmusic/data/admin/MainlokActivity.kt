package cog.pplicationmusic.myapplicationmusic.data.admin

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import cog.pplicationmusic.myapplicationmusic.R

/**
 * Shown once the app is locked; MainActivity hands over to it from then on.
 */
class MainlokActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mainlok)
    }
}
