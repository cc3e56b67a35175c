// Stand-in for the sign-in service's screen (not here): its one button signs the user in and returns.
package com.alravik.android.stubs

import android.app.Activity
import android.os.Bundle
import android.widget.Button

class SignInActivity : Activity() {
    companion object {
        const val EXTRA_CREATE_ACCOUNT = "create_account"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(Button(this).apply {
            text = if (intent.getBooleanExtra(EXTRA_CREATE_ACCOUNT, false)) "Create Account" else "Sign In"
            setOnClickListener {
                SignInService.signedIn.value = true
                finish()
            }
        })
    }
}
