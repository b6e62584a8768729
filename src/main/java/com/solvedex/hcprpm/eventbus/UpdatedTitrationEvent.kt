/*
 * Carries a non-null UpdatedMedicineModel; equality is by identity, not contents.
 */
package com.solvedex.hcprpm.eventbus

import com.solvedex.hcprpm.model.UpdatedMedicineModel

class UpdatedTitrationEvent(val updatedMedicineModel: UpdatedMedicineModel) {
}
