/*
 * Data class with one flag, giving value equality, copy and toString.
 */
package com.solvedex.hcprpm.eventbus

data class RefreshMedicinesEvent(val isMedUpdate: Boolean) {
}
