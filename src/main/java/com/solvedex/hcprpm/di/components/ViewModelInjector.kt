/*
 * Dagger component that performs field injection into the app's ViewModels, drawing bindings from
 * NetworkModule and DateModule. Callers assemble it through the nested Builder, handing in a
 * NetworkModule instance, and then call the inject overload matching a ViewModel's type. It
 * carries the @Singleton scope independently of AppComponent. A singleton-scoped binding here
 * therefore lives as long as this component object and is not shared with AppComponent's graph.
 * DateModule has no builder setter, so Dagger instantiates it itself through its no-arg
 * constructor.
 */
package com.solvedex.hcprpm.di.components

import com.solvedex.hcprpm.di.modules.DateModule
import com.solvedex.hcprpm.di.modules.NetworkModule
import com.solvedex.hcprpm.ui.eventreport.AeReportActivityViewmodel
import com.solvedex.hcprpm.ui.eventreport.EventReportViewModel
import com.solvedex.hcprpm.ui.home.HomeViewModel
import com.solvedex.hcprpm.ui.home.aereport.AePatientListViewModel
import com.solvedex.hcprpm.ui.home.aereport.AeReportViewModel
import com.solvedex.hcprpm.ui.home.chat.ChatViewModel
import com.solvedex.hcprpm.ui.home.patient.PatientsListViewModel
import com.solvedex.hcprpm.ui.home.patient.detail.PatientsDetailViewModel
import com.solvedex.hcprpm.ui.home.patient.detail.dailychecks.DailyChecksViewModel
import com.solvedex.hcprpm.ui.home.patient.detail.events.PatientsEventViewModel
import com.solvedex.hcprpm.ui.home.patient.detail.medications.PatientsMedicationViewModel
import com.solvedex.hcprpm.ui.home.patient.detail.medications.addmedication.AddDosageViewModel
import com.solvedex.hcprpm.ui.home.patient.detail.medications.addmedication.AddMedicationViewModel
import com.solvedex.hcprpm.ui.home.patient.detail.medications.adjustmedication.AdjustMedicationViewModel
import com.solvedex.hcprpm.ui.home.patient.detail.medications.dosage.DosageViewModel
import com.solvedex.hcprpm.ui.home.patient.detail.medications.frequency.FrequencySelectionViewModel
import com.solvedex.hcprpm.ui.home.patient.detail.medications.medicationclasses.MedicationClassesViewModel
import com.solvedex.hcprpm.ui.home.patient.detail.medications.medicationname.MedicationNamesViewModel
import com.solvedex.hcprpm.ui.home.patient.detail.medications.units.UnitsSelectionViewModel
import com.solvedex.hcprpm.ui.home.patient.detail.profile.PatientProfileViewModel
import com.solvedex.hcprpm.ui.home.patient.detail.vitals.PatientVitalsViewModel
import com.solvedex.hcprpm.ui.home.patient.detail.vitals.bigraph.BIChartViewModel
import com.solvedex.hcprpm.ui.home.patient.detail.vitals.chart.VitalChartViewModel
import com.solvedex.hcprpm.ui.home.settings.SettingsViewModel
import com.solvedex.hcprpm.ui.home.settings.TimePickerViewModel
import com.solvedex.hcprpm.ui.home.settings.notification.NotificationViewModel
import com.solvedex.hcprpm.ui.login.LoginViewModel
import com.solvedex.hcprpm.ui.login.PrivacyViewModel
import com.solvedex.hcprpm.ui.medicinetitration.MedicineTitrationViewModel
import com.solvedex.hcprpm.ui.titrationevent.TitrationEventViewModel
import com.solvedex.hcprpm.ui.titrationevent.changemedication.GroupMedicationNamesViewModel
import com.solvedex.hcprpm.ui.titrationevent.declineallrecommendations.DeclineAllRecommendationsViewModel
import com.solvedex.hcprpm.ui.titrationevent.declinechangerecommendation.DeclineChangeRecommendationViewModel
import com.solvedex.hcprpm.ui.usertimeout.UserTimeoutViewModel
import dagger.Component
import javax.inject.Singleton

/*
 * A Component is a bridge between the module and 
 * the class which needs the dependencies
 * */
@Singleton
@Component(modules = [NetworkModule::class, DateModule::class])
interface ViewModelInjector {

    fun inject(aeReportActivityViewmodel: AeReportActivityViewmodel)

    fun inject(eventReportViewModel: EventReportViewModel)

    fun inject(homeViewModel: HomeViewModel)

    fun inject(aePatientListViewModel: AePatientListViewModel)

    fun inject(aeReportViewModel: AeReportViewModel)

    fun inject(chatViewmodel: ChatViewModel)

    fun inject(patientsListViewmodel: PatientsListViewModel)

    fun inject(patientsDetailViewModel: PatientsDetailViewModel)

    fun inject(dailyChecksViewModel: DailyChecksViewModel)

    fun inject(patientsEventViewModel: PatientsEventViewModel)

    fun inject(medicationViewModel: PatientsMedicationViewModel)

    fun inject(addDosageViewModel: AddDosageViewModel)

    fun inject(addMedicationViewModel: AddMedicationViewModel)

    fun inject(adjustmedicationviewmodel: AdjustMedicationViewModel)

    fun inject(dosageViewModel: DosageViewModel)

    fun inject(frequencyViewModel: FrequencySelectionViewModel)

    fun inject(medicineClassViewmodel: MedicationClassesViewModel)

    fun inject(medicationNamesViewModel: MedicationNamesViewModel)

    fun inject(unitsSelectionViewModel: UnitsSelectionViewModel)

    fun inject(patientProfileViewModel: PatientProfileViewModel)

    fun inject(patientsVitalsViewModel: PatientVitalsViewModel)

    fun inject(BIChartViewModel: BIChartViewModel)

    fun inject(vitalChartViewModel: VitalChartViewModel)

    fun inject(settingViewModel: SettingsViewModel)

    fun inject(timePickerViewModel: TimePickerViewModel)

    fun inject(notificationViewModel: NotificationViewModel)

    fun inject(loginViewModel: LoginViewModel)

    fun inject(privacyViewModel: PrivacyViewModel)

    fun inject(medicineTitrationViewModel: MedicineTitrationViewModel)

    fun inject(titrationEventViewModel: TitrationEventViewModel)

    fun inject(changeMedicationsMedicationNamesViewModel: GroupMedicationNamesViewModel)

    fun inject(declineAllRecommendationsViewModel: DeclineAllRecommendationsViewModel)

    fun inject(declineChangeRecommendationViewModel: DeclineChangeRecommendationViewModel)

    /**
     * Each ViewModel type needs its own overload here. Passing a subclass of a listed type binds
     * to the parent's overload and fills only the parent's members, and passing an unlisted,
     * unrelated type does not compile.
     */
    fun inject(userTimeoutViewModel: UserTimeoutViewModel)

    /**
     * Custom builder exposing only the NetworkModule setter; Dagger checks at compile time that
     * every module it cannot construct itself has a setter here.
     */
    @Component.Builder
    interface Builder {
        // Every call builds a new graph, so singletons exist per built component; callers wanting
        // shared network objects must reuse one instance.
        fun build(): ViewModelInjector

        // Supplies the NetworkModule instance whose providers the component will call, and returns
        // the same builder so calls chain.
        fun networkModule(networkModule: NetworkModule): Builder
    }
}
