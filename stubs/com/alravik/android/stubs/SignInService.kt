// Stand-in for the sign-in service (not here): it keeps whether the user signed in on its screen, SignInActivity.
package com.alravik.android.stubs

import androidx.lifecycle.MutableLiveData

object SignInService {
    val signedIn = MutableLiveData(false)
}
