/*
 * Hides the loading indicator and flags the privacy terms as accepted through view model state.
 */
package com.solvedex.hcprpm.ui.home

import android.view.View

internal class TermsStatusUpdate (
        private val viewModel: HomeViewModel
) {
    fun execute() {
        viewModel.loadingVisibility.value = View.GONE
        viewModel.onAcceptedPrivacy.value = true
    }
}
