/*
 * Orders items by lastSeenAt after casting each to LastSeenObj; compareValues puts null first.
 */
package com.solvedex.hcprpm.ui.home.chat.chatutils

import kotlin.comparisons.compareValues

class LastSeenComparator<T> : Comparator<T> {
    override fun compare(p0: T, p1: T): Int {
        return compareValues((p0 as LastSeenObj).lastSeenAt,(p1 as LastSeenObj).lastSeenAt)
    }
}
