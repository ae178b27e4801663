package core2.maz.com.core2.ui.activities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import core2.maz.com.core2.R
import core2.maz.com.core2.managers.PersistentManager

class RetryActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_retry)
        Log.e("RetryActivity", "onCreate: ")
        val retryButton: Button = findViewById(R.id.retryButton)
        retryButton.setOnClickListener {
            val intent = Intent(this, SplashActivity::class.java)
            // CLEAR_TASK together with NEW_TASK drops the existing task, so the splash starts
            // alone.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK or
                    Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)

            // The flag is reset to false on every retry, before this screen finishes.
            PersistentManager.setIsAppUpdated(false)
            finish()
        }
    }
}
