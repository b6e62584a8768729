/*
 * Supplies the app's view models with network clients and a chart date helper, implementing
 * ViewModelInjector with Dagger's provider types. Builder requires a NetworkModule and pairs it
 * with a new DateModule. The constructor then runs initialize once, which sets up lazy, memoized
 * providers: a Retrofit for each backend, and a client interface built on that Retrofit. Each
 * public inject overload forwards to a private injectX helper, which pulls values from the
 * providers and passes them to the matching MembersInjector setters; some overloads set nothing.
 * Because the providers are memoized per component, every view model injected through one
 * component shares the same client objects, while the date helper is requested again on each
 * injection.
 */
package com.solvedex.hcprpm.di.components;

import com.solvedex.hcprpm.di.modules.DateModule;
import com.solvedex.hcprpm.di.modules.DateModule_ProvideCalendarFactory;
import com.solvedex.hcprpm.di.modules.DateModule_ProvideDateHelperFactory;
import com.solvedex.hcprpm.di.modules.NetworkModule;
import com.solvedex.hcprpm.di.modules.NetworkModule_ProvideDownloadInterface$app_releaseFactory;
import com.solvedex.hcprpm.di.modules.NetworkModule_ProvideDownloadRetrofitInterface$app_releaseFactory;
import com.solvedex.hcprpm.di.modules.NetworkModule_ProvideHCPNetworkInterface$app_releaseFactory;
import com.solvedex.hcprpm.di.modules.NetworkModule_ProvideHCPRetrofitInterface$app_releaseFactory;
import com.solvedex.hcprpm.di.modules.NetworkModule_ProvideMEDIANetworkInterface$app_releaseFactory;
import com.solvedex.hcprpm.di.modules.NetworkModule_ProvideMEDIARetrofitInterface$app_releaseFactory;
import com.solvedex.hcprpm.di.modules.NetworkModule_ProvideResetTokenInterface$app_releaseFactory;
import com.solvedex.hcprpm.di.modules.NetworkModule_ProvideResetTokenRetrofitInterface$app_releaseFactory;
import com.solvedex.hcprpm.di.modules.NetworkModule_ProvideSAPINetworkInterface$app_releaseFactory;
import com.solvedex.hcprpm.di.modules.NetworkModule_ProvideSAPIRetrofitInterface$app_releaseFactory;
import com.solvedex.hcprpm.network.DownloadInterface;
import com.solvedex.hcprpm.network.MEDIANetworkInterface;
import com.solvedex.hcprpm.network.NetworkInterface;
import com.solvedex.hcprpm.network.ResetTokenInterface;
import com.solvedex.hcprpm.network.SAPINetworkInterface;
import com.solvedex.hcprpm.ui.customui.chart.helper.IChartDateHelper;
import com.solvedex.hcprpm.ui.eventreport.AeReportActivityViewmodel;
import com.solvedex.hcprpm.ui.eventreport.AeReportActivityViewmodel_MembersInjector;
import com.solvedex.hcprpm.ui.eventreport.EventReportViewModel;
import com.solvedex.hcprpm.ui.eventreport.EventReportViewModel_MembersInjector;
import com.solvedex.hcprpm.ui.home.HomeViewModel;
import com.solvedex.hcprpm.ui.home.HomeViewModel_MembersInjector;
import com.solvedex.hcprpm.ui.home.aereport.AePatientListViewModel;
import com.solvedex.hcprpm.ui.home.aereport.AeReportViewModel;
import com.solvedex.hcprpm.ui.home.aereport.AeReportViewModel_MembersInjector;
import com.solvedex.hcprpm.ui.home.chat.ChatViewModel;
import com.solvedex.hcprpm.ui.home.chat.ChatViewModel_MembersInjector;
import com.solvedex.hcprpm.ui.home.patient.PatientsListViewModel;
import com.solvedex.hcprpm.ui.home.patient.detail.PatientsDetailViewModel;
import com.solvedex.hcprpm.ui.home.patient.detail.dailychecks.DailyChecksViewModel;
import com.solvedex.hcprpm.ui.home.patient.detail.dailychecks.DailyChecksViewModel_MembersInjector;
import com.solvedex.hcprpm.ui.home.patient.detail.events.PatientsEventViewModel;
import com.solvedex.hcprpm.ui.home.patient.detail.events.PatientsEventViewModel_MembersInjector;
import com.solvedex.hcprpm.ui.home.patient.detail.medications.PatientsMedicationViewModel;
import com.solvedex.hcprpm.ui.home.patient.detail.medications.PatientsMedicationViewModel_MembersInjector;
import com.solvedex.hcprpm.ui.home.patient.detail.medications.addmedication.AddDosageViewModel;
import com.solvedex.hcprpm.ui.home.patient.detail.medications.addmedication.AddDosageViewModel_MembersInjector;
import com.solvedex.hcprpm.ui.home.patient.detail.medications.addmedication.AddMedicationViewModel;
import com.solvedex.hcprpm.ui.home.patient.detail.medications.addmedication.AddMedicationViewModel_MembersInjector;
import com.solvedex.hcprpm.ui.home.patient.detail.medications.adjustmedication.AdjustMedicationViewModel;
import com.solvedex.hcprpm.ui.home.patient.detail.medications.adjustmedication.AdjustMedicationViewModel_MembersInjector;
import com.solvedex.hcprpm.ui.home.patient.detail.medications.dosage.DosageViewModel;
import com.solvedex.hcprpm.ui.home.patient.detail.medications.dosage.DosageViewModel_MembersInjector;
import com.solvedex.hcprpm.ui.home.patient.detail.medications.frequency.FrequencySelectionViewModel;
import com.solvedex.hcprpm.ui.home.patient.detail.medications.medicationclasses.MedicationClassesViewModel;
import com.solvedex.hcprpm.ui.home.patient.detail.medications.medicationclasses.MedicationClassesViewModel_MembersInjector;
import com.solvedex.hcprpm.ui.home.patient.detail.medications.medicationname.MedicationNamesViewModel;
import com.solvedex.hcprpm.ui.home.patient.detail.medications.medicationname.MedicationNamesViewModel_MembersInjector;
import com.solvedex.hcprpm.ui.home.patient.detail.medications.units.UnitsSelectionViewModel;
import com.solvedex.hcprpm.ui.home.patient.detail.profile.PatientProfileViewModel;
import com.solvedex.hcprpm.ui.home.patient.detail.profile.PatientProfileViewModel_MembersInjector;
import com.solvedex.hcprpm.ui.home.patient.detail.vitals.PatientVitalsViewModel;
import com.solvedex.hcprpm.ui.home.patient.detail.vitals.PatientVitalsViewModel_MembersInjector;
import com.solvedex.hcprpm.ui.home.patient.detail.vitals.bigraph.BIChartViewModel;
import com.solvedex.hcprpm.ui.home.patient.detail.vitals.chart.VitalChartViewModel;
import com.solvedex.hcprpm.ui.home.patient.detail.vitals.chart.VitalChartViewModel_MembersInjector;
import com.solvedex.hcprpm.ui.home.settings.SettingsViewModel;
import com.solvedex.hcprpm.ui.home.settings.SettingsViewModel_MembersInjector;
import com.solvedex.hcprpm.ui.home.settings.TimePickerViewModel;
import com.solvedex.hcprpm.ui.home.settings.TimePickerViewModel_MembersInjector;
import com.solvedex.hcprpm.ui.home.settings.notification.NotificationViewModel;
import com.solvedex.hcprpm.ui.home.settings.notification.NotificationViewModel_MembersInjector;
import com.solvedex.hcprpm.ui.login.LoginViewModel;
import com.solvedex.hcprpm.ui.login.LoginViewModel_MembersInjector;
import com.solvedex.hcprpm.ui.login.PrivacyViewModel;
import com.solvedex.hcprpm.ui.medicinetitration.MedicineTitrationViewModel;
import com.solvedex.hcprpm.ui.medicinetitration.MedicineTitrationViewModel_MembersInjector;
import com.solvedex.hcprpm.ui.titrationevent.TitrationEventViewModel;
import com.solvedex.hcprpm.ui.titrationevent.TitrationEventViewModel_MembersInjector;
import com.solvedex.hcprpm.ui.titrationevent.changemedication.GroupMedicationNamesViewModel;
import com.solvedex.hcprpm.ui.titrationevent.changemedication.GroupMedicationNamesViewModel_MembersInjector;
import com.solvedex.hcprpm.ui.titrationevent.declineallrecommendations.DeclineAllRecommendationsViewModel;
import com.solvedex.hcprpm.ui.titrationevent.declineallrecommendations.DeclineAllRecommendationsViewModel_MembersInjector;
import com.solvedex.hcprpm.ui.titrationevent.declinechangerecommendation.DeclineChangeRecommendationViewModel;
import com.solvedex.hcprpm.ui.titrationevent.declinechangerecommendation.DeclineChangeRecommendationViewModel_MembersInjector;
import com.solvedex.hcprpm.ui.usertimeout.UserTimeoutViewModel;
import com.solvedex.hcprpm.ui.usertimeout.UserTimeoutViewModel_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DaggerViewModelInjector implements ViewModelInjector {

    /**
     * Five Retrofit providers, one for each backend: HCP, reset token, SAPI, MEDIA and download.
     * initialize wraps each one with DoubleCheck, so the first get() builds the Retrofit through
     * NetworkModule and later calls return that same object for the life of this component. Only
     * the matching interface factories read them; the inject helpers never use them directly.
     */
    private Provider<Retrofit> provideDownloadRetrofitInterface$app_releaseProvider;
    private Provider<Retrofit> provideHCPRetrofitInterface$app_releaseProvider;
    private Provider<Retrofit> provideMEDIARetrofitInterface$app_releaseProvider;
    private Provider<Retrofit> provideResetTokenRetrofitInterface$app_releaseProvider;
    private Provider<Retrofit> provideSAPIRetrofitInterface$app_releaseProvider;

    /**
     * Client interface providers, each built on the Retrofit provider of the same backend and
     * memoized the same way. These are what the injectX helpers read. The HCP one feeds most view
     * models; each of the other four feeds only one or two.
     */
    private Provider<DownloadInterface> provideDownloadInterface$app_releaseProvider;
    private Provider<NetworkInterface> provideHCPNetworkInterface$app_releaseProvider;
    private Provider<MEDIANetworkInterface> provideMEDIANetworkInterface$app_releaseProvider;
    private Provider<ResetTokenInterface> provideResetTokenInterface$app_releaseProvider;
    private Provider<SAPINetworkInterface> provideSAPINetworkInterface$app_releaseProvider;
    /**
     * Kept as a field because getIChartDateHelper goes back to the module on every date-helper
     * injection, unlike the network objects, which are fixed once in providers. It is created in
     * Builder.build and never supplied by callers.
     */
    private final DateModule dateModule;

    /**
     * Private so that instances come only from Builder.build, which has already rejected a missing
     * NetworkModule. Every provider field is assigned here, so any inject call made after
     * construction reads non-null providers. No Retrofit or client is built until the first get().
     */
    private DaggerViewModelInjector(
            NetworkModule networkModuleParam, DateModule dateModule) {
        this.dateModule = dateModule;
        initialize(networkModuleParam, dateModule);

    }
    /**
     * Callers must call networkModule(...) on the returned builder before build(); otherwise build
     * throws.
     */
    public static ViewModelInjector.Builder builder(){
        return new Builder();
    }

    /**
     * Not memoized. Each call runs provideCalendar and passes its result to provideDateHelper, so
     * DailyChecksViewModel and VitalChartViewModel receive whatever DateModule returns for that
     * call, not one shared helper. For example, injecting two VitalChartViewModel instances
     * invokes both factory methods twice.
     */
    private IChartDateHelper getIChartDateHelper() {
        return DateModule_ProvideDateHelperFactory.provideDateHelper(dateModule,DateModule_ProvideCalendarFactory.provideCalendar(dateModule));
    }


    /**
     * Each backend is set up as a pair: first the Retrofit provider, then the interface provider
     * that takes it as a dependency. The order inside a pair matters. The interface factory
     * captures the provider field's current value, and until its assignment runs that field is
     * still null, so swapping the two statements would hand the factory null instead of the
     * Retrofit provider. The pairs do not depend on one another.
     */
    private void initialize(final NetworkModule networkModuleParam, final DateModule dateModule) {

        // DoubleCheck.provider makes the factory a lazy singleton for this component: nothing is
        // created now, and concurrent first calls to get() still yield one Retrofit.
        this.provideHCPRetrofitInterface$app_releaseProvider =
                DoubleCheck.provider(
                        NetworkModule_ProvideHCPRetrofitInterface$app_releaseFactory.create(
                                networkModuleParam));
        // Takes the provider rather than a Retrofit, so the HCP Retrofit is not built until some
        // view model first needs the HCP interface.
        this.provideHCPNetworkInterface$app_releaseProvider =
                DoubleCheck.provider(
                        NetworkModule_ProvideHCPNetworkInterface$app_releaseFactory.create(
                                networkModuleParam, provideHCPRetrofitInterface$app_releaseProvider));
        // Reset-token pair; only injectHomeViewModel reads its interface, so this Retrofit is
        // built the first time a HomeViewModel is injected.
        provideResetTokenRetrofitInterface$app_releaseProvider = DoubleCheck.provider(NetworkModule_ProvideResetTokenRetrofitInterface$app_releaseFactory.create(networkModuleParam));
        provideResetTokenInterface$app_releaseProvider =
                DoubleCheck.provider(
                        NetworkModule_ProvideResetTokenInterface$app_releaseFactory.create(
                                networkModuleParam,provideResetTokenRetrofitInterface$app_releaseProvider));

        // SAPI pair; only VitalChartViewModel receives its interface.
        provideSAPIRetrofitInterface$app_releaseProvider = DoubleCheck.provider(NetworkModule_ProvideSAPIRetrofitInterface$app_releaseFactory.create(networkModuleParam));
        provideSAPINetworkInterface$app_releaseProvider =
                DoubleCheck.provider(
                        NetworkModule_ProvideSAPINetworkInterface$app_releaseFactory.create(
                                networkModuleParam,provideSAPIRetrofitInterface$app_releaseProvider));

        // MEDIA pair, read only by injectChatViewModel.
        provideMEDIARetrofitInterface$app_releaseProvider = DoubleCheck.provider(NetworkModule_ProvideMEDIARetrofitInterface$app_releaseFactory.create(networkModuleParam));
        provideMEDIANetworkInterface$app_releaseProvider =
                DoubleCheck.provider(
                        NetworkModule_ProvideMEDIANetworkInterface$app_releaseFactory.create(
                                networkModuleParam,provideMEDIARetrofitInterface$app_releaseProvider));

        // Download pair, also read only by injectChatViewModel. Its Retrofit is therefore created
        // no earlier than the first chat injection.
        provideDownloadRetrofitInterface$app_releaseProvider = DoubleCheck.provider(NetworkModule_ProvideDownloadRetrofitInterface$app_releaseFactory.create(networkModuleParam));
        provideDownloadInterface$app_releaseProvider =
                DoubleCheck.provider(
                        NetworkModule_ProvideDownloadInterface$app_releaseFactory.create(
                                networkModuleParam,provideDownloadRetrofitInterface$app_releaseProvider));
    }


    /**
     * Java selects the overload by the argument's static type. A subclass passed through a
     * variable of its parent type therefore gets only the parent's members injected.
     */
    @Override
    public void inject(LoginViewModel loginViewModel) {
        injectLoginViewModel(loginViewModel);
    }

    /**
     * No members are set for this type; the call leaves the instance as it was. The overloads for
     * AePatientListViewModel, PatientsListViewModel, PatientsDetailViewModel,
     * FrequencySelectionViewModel, UnitsSelectionViewModel and BIChartViewModel behave the same,
     * so none of them ever triggers a Retrofit build.
     */
    @Override
    public void inject(PrivacyViewModel privacyViewModel) {

    }

    /**
     * HomeViewModel is the only type here that receives both the HCP and reset-token clients; see
     * injectHomeViewModel.
     */
    @Override
    public void inject(HomeViewModel loginViewModel) {
        injectHomeViewModel(loginViewModel);
    }

    @Override
    public void inject(AePatientListViewModel loginViewModel) {

    }

    @Override
    public void inject(PatientsEventViewModel patientsEventViewModel) {
        injectPatientsEventViewModel(patientsEventViewModel);
    }

    @Override
    public void inject(PatientsMedicationViewModel patientsMedicationViewModel) {
        injectPatientsMedicationViewModel(patientsMedicationViewModel);
    }

    @Override
    public void inject(SettingsViewModel settingsViewModel) {
        injectSettingsViewModel(settingsViewModel);
    }

    @Override
    public void inject(AdjustMedicationViewModel adjustMedicationViewModel) {
        injectAdjustMedicationViewModel(adjustMedicationViewModel);
    }

    @Override
    public void inject(DosageViewModel dosageViewModel) {
        injectDosageViewModel(dosageViewModel);
    }

    @Override
    public void inject(MedicineTitrationViewModel medicineTitrationViewModel) {
        injectMedicineTitrationViewModel(medicineTitrationViewModel);
    }

    @Override
    public void inject(PatientsListViewModel patientsListViewModel) {

    }

    @Override
    public void inject(PatientsDetailViewModel patientsDetailViewModel) {

    }

    @Override
    public void inject(PatientProfileViewModel patientProfileViewModel) {
        injectPatientProfileViewModel(patientProfileViewModel);
    }

    @Override
    public void inject(FrequencySelectionViewModel frequencySelectionViewModel) {

    }

    @Override
    public void inject(UnitsSelectionViewModel unitsSelectionViewModel) {

    }

    @Override
    public void inject(PatientVitalsViewModel patientVitalsViewModel) {
        injectPatientVitalsViewModel(patientVitalsViewModel);
    }

    @Override
    public void inject(AddMedicationViewModel addMedicationViewModel) {
        injectAddMedicationViewModel(addMedicationViewModel);
    }

    @Override
    public void inject(MedicationClassesViewModel medicationClassesViewModel) {
        injectMedicationClassesViewModel(medicationClassesViewModel);
    }

    @Override
    public void inject(MedicationNamesViewModel medicationNamesViewModel) {
        injectMedicationNamesViewModel(medicationNamesViewModel);
    }

    @Override
    public void inject(BIChartViewModel biChartViewModel) {

    }

    /**
     * Unlike most overloads, this one never reads the HCP provider; it uses SAPI and the date
     * helper.
     */
    @Override
    public void inject(VitalChartViewModel vitalChartViewModel) {
        injectVitalChartViewModel(vitalChartViewModel);
    }

    /**
     * The only overload that pulls from three network providers.
     */
    @Override
    public void inject(ChatViewModel chatViewModel) {
        injectChatViewModel(chatViewModel);
    }

    @Override
    public void inject(TitrationEventViewModel titrationEventViewModel) {
        injectTitrationEventViewModel(titrationEventViewModel);
    }

    @Override
    public void inject(DeclineAllRecommendationsViewModel declineAllRecommendationsViewModel) {
        injectDeclineAllRecommendationsViewModel(declineAllRecommendationsViewModel);
    }

    @Override
    public void inject(DeclineChangeRecommendationViewModel declineChangeRecommendationViewModel) {
        injectDeclineChangeRecommendationViewModel(declineChangeRecommendationViewModel);
    }

    @Override
    public void inject(GroupMedicationNamesViewModel groupMedicationNamesViewModel) {
        injectGroupMedicationNamesViewModel(groupMedicationNamesViewModel);
    }

    /**
     * Sets only the date helper, so injecting this type creates no network objects.
     */
    @Override
    public void inject(DailyChecksViewModel dailyChecksViewModel) {
        injectDailyChecksViewModel(dailyChecksViewModel);
    }

    @Override
    public void inject(AeReportViewModel aeReportViewModel) {
        injectAeReportViewModel(aeReportViewModel);
    }

    @Override
    public void inject(UserTimeoutViewModel userTimeoutViewModel) {
        injectUserTimeoutViewModel(userTimeoutViewModel);
    }

    @Override
    public void inject(AddDosageViewModel addDosageViewModel) {
        injectAddDosageViewModel(addDosageViewModel);
    }

    @Override
    public void inject(TimePickerViewModel timePickerViewModel) {
        injectTimePickerViewModel(timePickerViewModel);
    }

    @Override
    public void inject(EventReportViewModel eventReportViewModel) {
        injectEventReportViewModel(eventReportViewModel);
    }

    @Override
    public void inject(AeReportActivityViewmodel activityViewmodel) {
        injectAeReportActivityViewmodel( activityViewmodel);
    }

    @Override
    public void inject(NotificationViewModel notificationViewModel) {
        injectNotificationViewModel( notificationViewModel);
    }

    /**
     * Each helper calls get() on the provider it needs. In a new component, the first such call
     * builds the HCP Retrofit and then the HCP interface; every later helper receives that same
     * object, so all view models injected here share one NetworkInterface. The helper returns the
     * instance it was given.
     */
    private LoginViewModel injectLoginViewModel(LoginViewModel instance) {
        LoginViewModel_MembersInjector.injectNetworkInterface(instance, provideHCPNetworkInterface$app_releaseProvider.get());
        return instance;
    }

    /**
     * Two separate providers are read. The reset-token Retrofit is built on the first
     * HomeViewModel injection, because no other helper touches it.
     */
    private HomeViewModel injectHomeViewModel(HomeViewModel instance) {
        HomeViewModel_MembersInjector.injectNetworkInterface(instance, provideHCPNetworkInterface$app_releaseProvider.get());
        HomeViewModel_MembersInjector.injectResetTokenInterface(instance, provideResetTokenInterface$app_releaseProvider.get());
        return instance;
    }

    /**
     * Same HCP-only pattern as injectLoginViewModel: one get() on the shared HCP provider, then
     * one setter call.
     */
    private PatientsEventViewModel injectPatientsEventViewModel(PatientsEventViewModel instance) {
        PatientsEventViewModel_MembersInjector.injectNetworkInterface(instance, provideHCPNetworkInterface$app_releaseProvider.get());
        return instance;
    }

    private PatientsMedicationViewModel injectPatientsMedicationViewModel(PatientsMedicationViewModel instance) {
        PatientsMedicationViewModel_MembersInjector.injectNetworkInterface(instance, provideHCPNetworkInterface$app_releaseProvider.get());
        return instance;
    }

    private SettingsViewModel injectSettingsViewModel(SettingsViewModel instance) {
        SettingsViewModel_MembersInjector.injectNetworkInterface(instance, provideHCPNetworkInterface$app_releaseProvider.get());
        return instance;
    }

    private AdjustMedicationViewModel injectAdjustMedicationViewModel(AdjustMedicationViewModel instance) {
        AdjustMedicationViewModel_MembersInjector.injectNetworkInterface(instance, provideHCPNetworkInterface$app_releaseProvider.get());
        return instance;
    }

    private DosageViewModel injectDosageViewModel(DosageViewModel instance) {
        DosageViewModel_MembersInjector.injectNetworkInterface(instance, provideHCPNetworkInterface$app_releaseProvider.get());
        return instance;
    }

    /**
     * HCP-only as well. After the first injection in this component, get() only returns the cached
     * interface, so repeated titration screens do no new network setup here.
     */
    private MedicineTitrationViewModel injectMedicineTitrationViewModel(MedicineTitrationViewModel instance) {
        MedicineTitrationViewModel_MembersInjector.injectNetworkInterface(instance, provideHCPNetworkInterface$app_releaseProvider.get());
        return instance;
    }

    private PatientProfileViewModel injectPatientProfileViewModel(PatientProfileViewModel instance) {
        PatientProfileViewModel_MembersInjector.injectNetworkInterface(instance, provideHCPNetworkInterface$app_releaseProvider.get());
        return instance;
    }

    private PatientVitalsViewModel injectPatientVitalsViewModel(PatientVitalsViewModel instance) {
        PatientVitalsViewModel_MembersInjector.injectNetworkInterface(instance, provideHCPNetworkInterface$app_releaseProvider.get());
        return instance;
    }

    private AddMedicationViewModel injectAddMedicationViewModel(AddMedicationViewModel instance) {
        AddMedicationViewModel_MembersInjector.injectNetworkInterface(instance, provideHCPNetworkInterface$app_releaseProvider.get());
        return instance;
    }

    private MedicationClassesViewModel injectMedicationClassesViewModel(MedicationClassesViewModel instance) {
        MedicationClassesViewModel_MembersInjector.injectNetworkInterface(instance, provideHCPNetworkInterface$app_releaseProvider.get());
        return instance;
    }

    private MedicationNamesViewModel injectMedicationNamesViewModel(MedicationNamesViewModel instance) {
        MedicationNamesViewModel_MembersInjector.injectNetworkInterface(instance, provideHCPNetworkInterface$app_releaseProvider.get());
        return instance;
    }

    /**
     * The only helper that uses the SAPI client, and it receives no HCP client. The date helper
     * comes from getIChartDateHelper, so each VitalChartViewModel gets the result of its own
     * factory calls rather than a shared instance.
     */
    private VitalChartViewModel injectVitalChartViewModel(VitalChartViewModel instance) {
        VitalChartViewModel_MembersInjector.injectSapiNetworkInterface(instance, provideSAPINetworkInterface$app_releaseProvider.get());
        VitalChartViewModel_MembersInjector.injectChartDateHelper(instance, getIChartDateHelper());
        return instance;
    }

    /**
     * Three clients come from three independent Retrofit providers. The first chat injection can
     * therefore build up to three Retrofits: HCP if no other view model has been injected yet,
     * plus MEDIA and download, which only this helper uses.
     */
    private ChatViewModel injectChatViewModel(ChatViewModel instance) {
        ChatViewModel_MembersInjector.injectNetworkInterface(instance, provideHCPNetworkInterface$app_releaseProvider.get());
        ChatViewModel_MembersInjector.injectMediaNetworkInterface(instance, provideMEDIANetworkInterface$app_releaseProvider.get());
        ChatViewModel_MembersInjector.injectDownloadInterface(instance, provideDownloadInterface$app_releaseProvider.get());
        return instance;
    }

    /**
     * HCP-only; this view model shares the same interface object as the medication and
     * recommendation view models injected through this component.
     */
    private TitrationEventViewModel injectTitrationEventViewModel(TitrationEventViewModel instance) {
        TitrationEventViewModel_MembersInjector.injectNetworkInterface(instance, provideHCPNetworkInterface$app_releaseProvider.get());
        return instance;
    }

    private DeclineAllRecommendationsViewModel injectDeclineAllRecommendationsViewModel(DeclineAllRecommendationsViewModel instance) {
        DeclineAllRecommendationsViewModel_MembersInjector.injectNetworkInterface(instance, provideHCPNetworkInterface$app_releaseProvider.get());
        return instance;
    }

    private DeclineChangeRecommendationViewModel injectDeclineChangeRecommendationViewModel(DeclineChangeRecommendationViewModel instance) {
        DeclineChangeRecommendationViewModel_MembersInjector.injectNetworkInterface(instance, provideHCPNetworkInterface$app_releaseProvider.get());
        return instance;
    }

    private GroupMedicationNamesViewModel injectGroupMedicationNamesViewModel(GroupMedicationNamesViewModel instance) {
        GroupMedicationNamesViewModel_MembersInjector.injectNetworkInterface(instance, provideHCPNetworkInterface$app_releaseProvider.get());
        return instance;
    }

    /**
     * Uses no network client at all; only the date helper is set, so this path never reaches
     * NetworkModule.
     */
    private DailyChecksViewModel injectDailyChecksViewModel(DailyChecksViewModel instance) {
        DailyChecksViewModel_MembersInjector.injectChartDateHelper(instance, getIChartDateHelper());
        return instance;
    }

    private AeReportViewModel injectAeReportViewModel(AeReportViewModel instance) {
        AeReportViewModel_MembersInjector.injectNetworkInterface(instance, provideHCPNetworkInterface$app_releaseProvider.get());
        return instance;
    }

    /**
     * HCP-only; it reads the same memoized provider, so it cannot trigger a second HCP Retrofit.
     */
    private UserTimeoutViewModel injectUserTimeoutViewModel(UserTimeoutViewModel instance) {
        UserTimeoutViewModel_MembersInjector.injectNetworkInterface(instance, provideHCPNetworkInterface$app_releaseProvider.get());
        return instance;
    }

    private AddDosageViewModel injectAddDosageViewModel(AddDosageViewModel instance) {
        AddDosageViewModel_MembersInjector.injectNetworkInterface(instance, provideHCPNetworkInterface$app_releaseProvider.get());
        return instance;
    }

    private TimePickerViewModel injectTimePickerViewModel(TimePickerViewModel instance) {
        TimePickerViewModel_MembersInjector.injectNetworkInterface(instance, provideHCPNetworkInterface$app_releaseProvider.get());
        return instance;
    }

    /**
     * HCP-only, the same pattern as the neighbouring helpers.
     */
    private EventReportViewModel injectEventReportViewModel(EventReportViewModel instance) {
        EventReportViewModel_MembersInjector.injectNetworkInterface(instance, provideHCPNetworkInterface$app_releaseProvider.get());
        return instance;
    }

    private AeReportActivityViewmodel injectAeReportActivityViewmodel(AeReportActivityViewmodel instance) {
        AeReportActivityViewmodel_MembersInjector.injectNetworkInterface(instance, provideHCPNetworkInterface$app_releaseProvider.get());
        return instance;
    }

    /**
     * HCP-only, the same pattern as the neighbouring helpers.
     */
    private NotificationViewModel injectNotificationViewModel(NotificationViewModel instance) {
        NotificationViewModel_MembersInjector.injectNetworkInterface(instance, provideHCPNetworkInterface$app_releaseProvider.get());
        return instance;
    }



    /**
     * Collects the one module callers supply. DateModule has no setter, and build always creates a
     * new one.
     */
    private static final class Builder implements ViewModelInjector.Builder{
        private NetworkModule networkModule;

        /**
         * checkNotNull rejects null at once with a NullPointerException, so the error surfaces at
         * the call that passed null rather than later in build. Calling this twice keeps the last
         * module. It returns this so calls can be chained.
         */
        @Override
        public DaggerViewModelInjector.Builder networkModule(NetworkModule networkModule) {
            this.networkModule = Preconditions.checkNotNull(networkModule);
            return this;
        }

        /**
         * checkBuilderRequirement throws IllegalStateException when networkModule was never
         * called. Each build creates a new component with its own DoubleCheck providers.
         * Memoization does not carry across components, so whether two components end up with the
         * same clients depends only on what NetworkModule returns.
         */
        @Override
        public ViewModelInjector build() {

            Preconditions.checkBuilderRequirement(networkModule, NetworkModule.class);

            // The argument order matches the private constructor: the checked network module
            // first, then a fresh DateModule.
            return new DaggerViewModelInjector(networkModule, new DateModule());
        }
    }
}
