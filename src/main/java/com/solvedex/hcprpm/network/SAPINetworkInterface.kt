/*
 * Posts chart and lab-report requests as JSON bodies and decodes typed replies; each is a POST
 * even though it fetches data.
 */
package com.solvedex.hcprpm.network

import com.solvedex.hcprpm.model.request.HrCuffRequestObj
import com.solvedex.hcprpm.model.request.LabReportRequestObj
import com.solvedex.hcprpm.model.request.VitalChartRequestObj
import com.solvedex.hcprpm.model.response.HrCuffResponseObj
import com.solvedex.hcprpm.model.response.LabReportResponseObj
import com.solvedex.hcprpm.model.response.VitalChartResponseObj

import retrofit2.http.Body
import retrofit2.http.POST

interface SAPINetworkInterface {
    /**
     * fetchDailyDerivativesData and fetchHrCuffDerivativesData hit the same dd endpoint, so the
     * method the caller picks fixes both the request model sent and the response model the JSON is
     * decoded into.
     */
    @POST("dd")
    suspend fun fetchDailyDerivativesData(
        @Body chartRequestObj: VitalChartRequestObj
    ): VitalChartResponseObj

    @POST("dd")
    suspend fun fetchHrCuffDerivativesData(
        @Body hrCuffRequestObj: HrCuffRequestObj
    ): HrCuffResponseObj

    /**
     * Sends a LabReportRequestObj to lab_report and decodes the reply into LabReportResponseObj.
     */
    @POST("lab_report")
    suspend fun fetchLabReportData(
        @Body labReportRequestObj: LabReportRequestObj
    ): LabReportResponseObj

}
