/*
 * An empty view model that the privacy dialog obtains, adding nothing to BaseViewModel.
 */
package com.solvedex.hcprpm.ui.login

import com.solvedex.hcprpm.base.BaseViewModel

class PrivacyViewModel: BaseViewModel() {
}
