/*
 * Replays a fall-down layout animation on a RecyclerView by setting the animation, rebinding all
 * items, and then scheduling the animation for the next layout.
 */
package com.solvedex.hcprpm.utils

import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.RecyclerView
import com.solvedex.hcprpm.R

class CustomAnimation {
    companion object {
        fun startFallDownAnimation(recyclerView: RecyclerView) {
            recyclerView.layoutAnimation = AnimationUtils.loadLayoutAnimation(
                recyclerView.context,
                R.anim.layout_animation_fall_down
            );

            // Throws if no adapter is set.
            recyclerView.adapter!!.notifyDataSetChanged();
            recyclerView.scheduleLayoutAnimation();
        }
    }
}
