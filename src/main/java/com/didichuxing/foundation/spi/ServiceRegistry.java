/*
 * Keeps one table for the whole process that maps each service type to the ordered set of provider
 * classes registered for it, and a second table that maps each provider class to a factory that
 * builds it. Two static initializers fill both tables the first time the class is initialized:
 * first a long run of explicit register calls with hand-written Callables, then
 * ServiceIndex.registerAll. Callers read the providers for a service with get, which returns a
 * read-only view in registration order. They then build each object with newProvider, which runs
 * the stored factory again on every call. Every access to the two maps inside this class happens
 * under the class monitor. The public register wraps a provider in a reflective factory for
 * callers outside this class.
 */
package com.didichuxing.foundation.spi;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import okhttp3.Interceptor;

/**
 * Declared abstract and given only a private constructor, so no instance can be made and no class
 * outside this one can extend it. Every member is static, and all state lives in the two maps
 * below, which are filled during class initialization and never emptied.
 */
public abstract class ServiceRegistry {
    /**
     * Service type to provider classes. Each inner set is a LinkedHashSet, so it keeps the order
     * in which providers were first added, and that order is what get hands back. Nothing in this
     * class removes an entry or swaps out an inner set once it exists. A view returned by get
     * therefore keeps showing providers added after it was taken. Example: after the static block,
     * the entry for EnvConfig holds four classes, BikeEnvConfig first.
     */
    private  static final Map<Class<?>, Set<Class<?>>> sServices = new LinkedHashMap<>();
    /**
     * Provider class to the factory that builds it. The key is the provider alone, not the pair of
     * service and provider. A class registered under two services therefore has a single entry,
     * holding the factory from its later registration. Values are stored as Callable<?>, and
     * newProvider casts them back to the caller's type.
     */
    private  static final Map<Class<?>, Callable<?>> sInstantiators = new LinkedHashMap<>();
    /**
     * The only constructor; being private, it keeps instances and subclasses from being created
     * anywhere but inside this class.
     */
    private ServiceRegistry() {
    }

    /**
     * Entry point for callers outside this class. It checks both arguments and then hands the
     * provider to the private overload with a reflective factory. Nothing is instantiated at this
     * point. A provider without an accessible no-argument constructor therefore registers without
     * complaint and fails only later, when newProvider runs its factory. The bound P extends S
     * ties each provider to its service at compile time.
     */
    public synchronized static <S, P extends S> void register(Class<S> service, final Class<P> provider) {
        // Both checks run before either map is touched, so a call that throws leaves the registry
        // exactly as it was.
        if (service == null)throw new IllegalArgumentException("service class is null");
        // Without this check, a null provider would be stored as a key of the factory map and
        // added to the service's set. The problem would only surface as a NullPointerException
        // inside the factory, long after the registering call returned.
        if (provider == null)throw new IllegalArgumentException("provider class is null");
        // The anonymous Callable captures provider, which is why that parameter is final. The
        // class object is kept, not an instance, so each call of the factory makes a fresh object.
        register(service, provider, new Callable<P>() {
            @Override
            public P call() throws Exception {
                // Class.newInstance calls the no-argument constructor and rethrows anything that
                // constructor throws, checked exceptions included, without wrapping. It throws
                // InstantiationException for an abstract class or an interface, and
                // IllegalAccessException when the constructor is not accessible. newProvider
                // passes all of these straight to its caller.
                return provider.newInstance();
            }
        });
    }

    /**
     * Shared by the public overload and by every line of the static block, and it does no null
     * checks of its own. The static block passes only class literals, which are never null. Being
     * synchronized as well, a call coming from the public overload re-enters the monitor it
     * already holds, which Java monitors allow.
     */
    private synchronized static <S, P extends S> void register(Class<S> service,
                                                               Class<P> provider,
                                                               Callable<P> instantiator) {
        // Get-or-create: the first registration for a service makes its set, and later ones add to
        // that same set object. This is why a view handed out by get keeps tracking the service.
        Set<Class<?>> providers = sServices.get(service);
        if (providers == null) {
            // Insertion-ordered, so get later yields providers in the order they were first added.
            // Example: ShareHandler is registered with WeChatShare, SaveImageHandler and
            // SmsShareHandler in that sequence, and iteration returns them in that sequence.
            providers = new LinkedHashSet<>();
        }
        // A provider added twice under the same service stays in its first position and appears
        // only once, because add returns false and leaves the set unchanged. The factory line
        // below still runs and replaces the stored Callable.
        providers.add(provider);
        // Needed only when the set was just created; for an existing set it stores the same object
        // again. LinkedHashMap keeps a key's original position when that key is put again.
        // Example: DiminaModule is first registered before DiminaService, and the later
        // AppDiminaModule line leaves DiminaModule ahead of DiminaService. Nothing in this class
        // iterates the keys, so this order is not visible through get.
        sServices.put(service, providers);
        // Last write wins. LogUploadHandler is registered under LogEventListener and then under
        // LogupBindListener, so its entry ends up holding the second Callable. Both Callables
        // construct the class the same way, so newProvider returns the same kind of object either
        // way.
        sInstantiators.put(provider, instantiator);
    }

    /**
     * Looks a service up by its exact class object, with no search over supertypes.
     * get(Fragment.class) finds the Fragment entries, but asking for a superclass of Fragment
     * finds nothing unless that class was registered itself. The lock covers only the lookup and
     * the wrapping; the caller reads the returned set after the lock is released.
     */
    public synchronized static <S> Set<Class<? extends S>> get(Class<S> service) {
        Set<Class<?>> providers = sServices.get(service);
        if (providers == null) {
            // An unregistered service, or any class used only as a provider, gets the shared
            // immutable empty set rather than null, so callers can iterate without a check. The
            // empty set is not stored in the map. A registration for this service made after this
            // call creates a new set, and the value returned here never sees it.
            providers = Collections.emptySet();
        } else {
            // A wrapper around the live set, not a copy. Providers registered after this call
            // appear when the caller iterates it, and any attempt to add or remove through it
            // throws UnsupportedOperationException. The backing set itself can only grow, through
            // register.
            providers = Collections.unmodifiableSet(providers);
        }
        // Raw cast to reach Set<Class<? extends S>>, which the compiler cannot check. Every
        // register signature binds the provider type P to extend S, so each element put in through
        // those signatures is a subtype of service. Example: get(UnlockHandler.class) yields
        // EbikeUnlockHandler, HexCodeUnlockHandler and LinkCodeUnlockHandler as Class<? extends
        // UnlockHandler>.
        return (Set) providers;
    }

    /**
     * Builds a new instance on every call; nothing is cached. Two calls give two objects unless
     * the Callable itself returns a shared one. A provider that was never registered has no
     * instantiator, so the call on null throws NullPointerException. Any exception from the
     * factory, including reflection failures, is passed on to the caller. The factory runs outside
     * the registry's lock: a provider's constructor may wait for another lock (a service manager's)
     * whose holder is waiting for this registry.
     */
    static <P> P newProvider(Class<? extends P> provider) throws Exception {
        // Declared outside the block so the Callable can be run after the lock is released.
        Callable<P> instantiator;
        // Locks the same monitor as the synchronized static methods, so this read cannot
        // interleave with a register call that is writing the map.
        synchronized (ServiceRegistry.class) {
            // Unchecked cast from Callable<?>. register stores each Callable under the class it
            // builds, so the factory found here returns an instance of provider. Example:
            // newProvider(EnvStoreImpl.class) finds the Callable from the EnvStore line and yields
            // a new EnvStoreImpl. A second call yields another, distinct EnvStoreImpl.
            instantiator = (Callable<P>) sInstantiators.get(provider);
        }
        // Hands back exactly what the Callable returns. For every factory in the static block
        // below, that is a new object from a direct constructor call. For factories built by the
        // public register, it comes from Class.newInstance.
        return instantiator.call();
    }
    static{
        // First registration of the static block. The block runs during class initialization, the
        // first time a static method of the class is called, and the JVM runs it only once. The
        // JVM also makes other threads wait until initialization has finished, so no caller of get
        // sees a half-filled table. Each line passes a hand-written Callable to the private
        // overload instead of going through the public one, so this path uses no reflection.
        // Activity receives a single provider from this block.
        register(android.app.Activity.class, com.didi.ride.dimina.DMActivity.class, new Callable<com.didi.ride.dimina.DMActivity>() {
            @Override
            public com.didi.ride.dimina.DMActivity call() throws Exception {
               // A direct constructor call, so the compiler checks that the class has a
               // no-argument constructor visible from this package. A missing or hidden
               // constructor is therefore a build error rather than the runtime exception the
               // reflective factory would give. The same holds for every Callable in this block.
               return new com.didi.ride.dimina.DMActivity();
            }
        });
        // Opens the Fragment set, which grows across 43 registrations of this block, from
        // DidiLockFailReportFragment here down to DMTripsFragment. get(Fragment.class) returns
        // them in source order, so moving one of these lines changes where that class appears in
        // the iteration.
        register(androidx.fragment.app.Fragment.class, com.quavinex.blackhorse.ui.template.lockfailreport.DidiLockFailReportFragment.class, new Callable<com.quavinex.blackhorse.ui.template.lockfailreport.DidiLockFailReportFragment>() {
            @Override
            public com.quavinex.blackhorse.ui.template.lockfailreport.DidiLockFailReportFragment call() throws Exception {
               return new com.quavinex.blackhorse.ui.template.lockfailreport.DidiLockFailReportFragment();
            }
        });
        register(androidx.fragment.app.Fragment.class, com.quavinex.blackhorse.ui.template.reserve.DidiRideBookRuleFragment.class, new Callable<com.quavinex.blackhorse.ui.template.reserve.DidiRideBookRuleFragment>() {
            @Override
            public com.quavinex.blackhorse.ui.template.reserve.DidiRideBookRuleFragment call() throws Exception {
               return new com.quavinex.blackhorse.ui.template.reserve.DidiRideBookRuleFragment();
            }
        });
        register(androidx.fragment.app.Fragment.class, com.quavinex.blackhorse.ui.webview.WebViewFragment.class, new Callable<com.quavinex.blackhorse.ui.webview.WebViewFragment>() {
            @Override
            public com.quavinex.blackhorse.ui.webview.WebViewFragment call() throws Exception {
               return new com.quavinex.blackhorse.ui.webview.WebViewFragment();
            }
        });
        register(androidx.fragment.app.Fragment.class, com.quavinex.blackhorse.ui.home.HomeFragment.class, new Callable<com.quavinex.blackhorse.ui.home.HomeFragment>() {
            @Override
            public com.quavinex.blackhorse.ui.home.HomeFragment call() throws Exception {
               return new com.quavinex.blackhorse.ui.home.HomeFragment();
            }
        });
        // Fifth Fragment entry. A different class with the same simple name,
        // UnlockOutOfAreaGuideFragment from another package, is added later as the 27th entry. The
        // set compares Class objects, not simple names, so both entries are kept.
        register(androidx.fragment.app.Fragment.class, com.quavinex.blackhorse.ui.unlock.UnlockOutOfAreaGuideFragment.class, new Callable<com.quavinex.blackhorse.ui.unlock.UnlockOutOfAreaGuideFragment>() {
            @Override
            public com.quavinex.blackhorse.ui.unlock.UnlockOutOfAreaGuideFragment call() throws Exception {
               return new com.quavinex.blackhorse.ui.unlock.UnlockOutOfAreaGuideFragment();
            }
        });
        register(androidx.fragment.app.Fragment.class, com.quavinex.blackhorse.ui.template.infoconfirm.DidiBHInfoConfirmFragment.class, new Callable<com.quavinex.blackhorse.ui.template.infoconfirm.DidiBHInfoConfirmFragment>() {
            @Override
            public com.quavinex.blackhorse.ui.template.infoconfirm.DidiBHInfoConfirmFragment call() throws Exception {
               return new com.quavinex.blackhorse.ui.template.infoconfirm.DidiBHInfoConfirmFragment();
            }
        });
        register(androidx.fragment.app.Fragment.class, com.quavinex.blackhorse.ui.template.search.DidiBikeSearchFragment.class, new Callable<com.quavinex.blackhorse.ui.template.search.DidiBikeSearchFragment>() {
            @Override
            public com.quavinex.blackhorse.ui.template.search.DidiBikeSearchFragment call() throws Exception {
               return new com.quavinex.blackhorse.ui.template.search.DidiBikeSearchFragment();
            }
        });
        register(androidx.fragment.app.Fragment.class, com.quavinex.blackhorse.ui.template.reserve.DidiRideBookingFragment.class, new Callable<com.quavinex.blackhorse.ui.template.reserve.DidiRideBookingFragment>() {
            @Override
            public com.quavinex.blackhorse.ui.template.reserve.DidiRideBookingFragment call() throws Exception {
               return new com.quavinex.blackhorse.ui.template.reserve.DidiRideBookingFragment();
            }
        });
        register(androidx.fragment.app.Fragment.class, com.quavinex.blackhorse.ui.didipayment.DidiHTWPaymentFragment.class, new Callable<com.quavinex.blackhorse.ui.didipayment.DidiHTWPaymentFragment>() {
            @Override
            public com.quavinex.blackhorse.ui.didipayment.DidiHTWPaymentFragment call() throws Exception {
               return new com.quavinex.blackhorse.ui.didipayment.DidiHTWPaymentFragment();
            }
        });
        register(androidx.fragment.app.Fragment.class, com.quavinex.blackhorse.ui.template.searchguide.DidiBHSearchGuideFragment.class, new Callable<com.quavinex.blackhorse.ui.template.searchguide.DidiBHSearchGuideFragment>() {
            @Override
            public com.quavinex.blackhorse.ui.template.searchguide.DidiBHSearchGuideFragment call() throws Exception {
               return new com.quavinex.blackhorse.ui.template.searchguide.DidiBHSearchGuideFragment();
            }
        });
        register(androidx.fragment.app.Fragment.class, com.quavinex.blackhorse.ui.unlock.ScannerFragment.class, new Callable<com.quavinex.blackhorse.ui.unlock.ScannerFragment>() {
            @Override
            public com.quavinex.blackhorse.ui.unlock.ScannerFragment call() throws Exception {
               return new com.quavinex.blackhorse.ui.unlock.ScannerFragment();
            }
        });
        // Thirteenth Fragment entry, counting from DidiLockFailReportFragment as the first. The
        // position follows only from where this line sits in the block, since nothing sorts the
        // set.
        register(androidx.fragment.app.Fragment.class, com.quavinex.blackhorse.ui.login.IndicatorFragment.class, new Callable<com.quavinex.blackhorse.ui.login.IndicatorFragment>() {
            @Override
            public com.quavinex.blackhorse.ui.login.IndicatorFragment call() throws Exception {
               return new com.quavinex.blackhorse.ui.login.IndicatorFragment();
            }
        });
        register(androidx.fragment.app.Fragment.class, com.quavinex.blackhorse.ui.template.outofareaguide.DidiUnlockOutOfAreaGuideFragment.class, new Callable<com.quavinex.blackhorse.ui.template.outofareaguide.DidiUnlockOutOfAreaGuideFragment>() {
            @Override
            public com.quavinex.blackhorse.ui.template.outofareaguide.DidiUnlockOutOfAreaGuideFragment call() throws Exception {
               return new com.quavinex.blackhorse.ui.template.outofareaguide.DidiUnlockOutOfAreaGuideFragment();
            }
        });
        register(androidx.fragment.app.Fragment.class, com.quavinex.blackhorse.ui.template.reserve.DidiRideBookFragment.class, new Callable<com.quavinex.blackhorse.ui.template.reserve.DidiRideBookFragment>() {
            @Override
            public com.quavinex.blackhorse.ui.template.reserve.DidiRideBookFragment call() throws Exception {
               return new com.quavinex.blackhorse.ui.template.reserve.DidiRideBookFragment();
            }
        });
        register(androidx.fragment.app.Fragment.class, com.quavinex.blackhorse.ui.template.poorexpreduction.DidiPoorExpReductionFragment.class, new Callable<com.quavinex.blackhorse.ui.template.poorexpreduction.DidiPoorExpReductionFragment>() {
            @Override
            public com.quavinex.blackhorse.ui.template.poorexpreduction.DidiPoorExpReductionFragment call() throws Exception {
               return new com.quavinex.blackhorse.ui.template.poorexpreduction.DidiPoorExpReductionFragment();
            }
        });
        register(androidx.fragment.app.Fragment.class, com.quavinex.blackhorse.ui.template.ebikeshowvehicles.DidiShowVehiclesFragment.class, new Callable<com.quavinex.blackhorse.ui.template.ebikeshowvehicles.DidiShowVehiclesFragment>() {
            @Override
            public com.quavinex.blackhorse.ui.template.ebikeshowvehicles.DidiShowVehiclesFragment call() throws Exception {
               return new com.quavinex.blackhorse.ui.template.ebikeshowvehicles.DidiShowVehiclesFragment();
            }
        });
        register(androidx.fragment.app.Fragment.class, com.quavinex.blackhorse.ui.didiendservice.DidiEndServiceFragment.class, new Callable<com.quavinex.blackhorse.ui.didiendservice.DidiEndServiceFragment>() {
            @Override
            public com.quavinex.blackhorse.ui.didiendservice.DidiEndServiceFragment call() throws Exception {
               return new com.quavinex.blackhorse.ui.didiendservice.DidiEndServiceFragment();
            }
        });
        register(androidx.fragment.app.Fragment.class, com.quavinex.blackhorse.ui.unlock.ManualInputFragment.class, new Callable<com.quavinex.blackhorse.ui.unlock.ManualInputFragment>() {
            @Override
            public com.quavinex.blackhorse.ui.unlock.ManualInputFragment call() throws Exception {
               return new com.quavinex.blackhorse.ui.unlock.ManualInputFragment();
            }
        });
        register(androidx.fragment.app.Fragment.class, com.quavinex.blackhorse.ui.didipayment.DidiBHPaymentFragment.class, new Callable<com.quavinex.blackhorse.ui.didipayment.DidiBHPaymentFragment>() {
            @Override
            public com.quavinex.blackhorse.ui.didipayment.DidiBHPaymentFragment call() throws Exception {
               return new com.quavinex.blackhorse.ui.didipayment.DidiBHPaymentFragment();
            }
        });
        register(androidx.fragment.app.Fragment.class, com.quavinex.blackhorse.ui.template.fullpageconfirm.DidiFullPageConfirmFragment.class, new Callable<com.quavinex.blackhorse.ui.template.fullpageconfirm.DidiFullPageConfirmFragment>() {
            @Override
            public com.quavinex.blackhorse.ui.template.fullpageconfirm.DidiFullPageConfirmFragment call() throws Exception {
               return new com.quavinex.blackhorse.ui.template.fullpageconfirm.DidiFullPageConfirmFragment();
            }
        });
        register(androidx.fragment.app.Fragment.class, com.quavinex.blackhorse.ui.home.LaunchFragment.class, new Callable<com.quavinex.blackhorse.ui.home.LaunchFragment>() {
            @Override
            public com.quavinex.blackhorse.ui.home.LaunchFragment call() throws Exception {
               return new com.quavinex.blackhorse.ui.home.LaunchFragment();
            }
        });
        register(androidx.fragment.app.Fragment.class, com.quavinex.blackhorse.ui.unlock.UnlockIndicatorFragment.class, new Callable<com.quavinex.blackhorse.ui.unlock.UnlockIndicatorFragment>() {
            @Override
            public com.quavinex.blackhorse.ui.unlock.UnlockIndicatorFragment call() throws Exception {
               return new com.quavinex.blackhorse.ui.unlock.UnlockIndicatorFragment();
            }
        });
        // Twenty-fourth Fragment entry. From here on, the Fragment providers come from package
        // trees other than the one that supplied most of the entries above. The set does not group
        // them by package; it only keeps the order of the lines.
        register(androidx.fragment.app.Fragment.class, com.didi.bike.components.lockfailreport.LockFailReportFragment.class, new Callable<com.didi.bike.components.lockfailreport.LockFailReportFragment>() {
            @Override
            public com.didi.bike.components.lockfailreport.LockFailReportFragment call() throws Exception {
               return new com.didi.bike.components.lockfailreport.LockFailReportFragment();
            }
        });
        register(androidx.fragment.app.Fragment.class, com.didi.bike.components.mapdisplay.MapDisplayFragment.class, new Callable<com.didi.bike.components.mapdisplay.MapDisplayFragment>() {
            @Override
            public com.didi.bike.components.mapdisplay.MapDisplayFragment call() throws Exception {
               return new com.didi.bike.components.mapdisplay.MapDisplayFragment();
            }
        });
        register(androidx.fragment.app.Fragment.class, com.didi.bike.components.search.BHSearchGuideFragment.class, new Callable<com.didi.bike.components.search.BHSearchGuideFragment>() {
            @Override
            public com.didi.bike.components.search.BHSearchGuideFragment call() throws Exception {
               return new com.didi.bike.components.search.BHSearchGuideFragment();
            }
        });
        register(androidx.fragment.app.Fragment.class, com.didi.bike.components.search.BikeSearchFragment.class, new Callable<com.didi.bike.components.search.BikeSearchFragment>() {
            @Override
            public com.didi.bike.components.search.BikeSearchFragment call() throws Exception {
               return new com.didi.bike.components.search.BikeSearchFragment();
            }
        });
        // Twenty-seventh Fragment entry, and the second class named UnlockOutOfAreaGuideFragment
        // in this set. The two are told apart only by their package, so a caller matching on
        // simple name would find two hits here.
        register(androidx.fragment.app.Fragment.class, com.didi.bike.components.unlockoutofareaguide.UnlockOutOfAreaGuideFragment.class, new Callable<com.didi.bike.components.unlockoutofareaguide.UnlockOutOfAreaGuideFragment>() {
            @Override
            public com.didi.bike.components.unlockoutofareaguide.UnlockOutOfAreaGuideFragment call() throws Exception {
               return new com.didi.bike.components.unlockoutofareaguide.UnlockOutOfAreaGuideFragment();
            }
        });
        register(androidx.fragment.app.Fragment.class, com.didi.ride.component.interrupt.infoconfirm.BHInfoConfirmFragment.class, new Callable<com.didi.ride.component.interrupt.infoconfirm.BHInfoConfirmFragment>() {
            @Override
            public com.didi.ride.component.interrupt.infoconfirm.BHInfoConfirmFragment call() throws Exception {
               return new com.didi.ride.component.interrupt.infoconfirm.BHInfoConfirmFragment();
            }
        });
        register(androidx.fragment.app.Fragment.class, com.didi.ride.component.interrupt.infoconfirm.EBikeOverWeightConfirmFragment.class, new Callable<com.didi.ride.component.interrupt.infoconfirm.EBikeOverWeightConfirmFragment>() {
            @Override
            public com.didi.ride.component.interrupt.infoconfirm.EBikeOverWeightConfirmFragment call() throws Exception {
               return new com.didi.ride.component.interrupt.infoconfirm.EBikeOverWeightConfirmFragment();
            }
        });
        register(androidx.fragment.app.Fragment.class, com.didi.ride.component.interrupt.infoconfirm.FullPageConfirmFragment.class, new Callable<com.didi.ride.component.interrupt.infoconfirm.FullPageConfirmFragment>() {
            @Override
            public com.didi.ride.component.interrupt.infoconfirm.FullPageConfirmFragment call() throws Exception {
               return new com.didi.ride.component.interrupt.infoconfirm.FullPageConfirmFragment();
            }
        });
        register(androidx.fragment.app.Fragment.class, com.didi.ride.component.recognition.RidePreRidingFragment.class, new Callable<com.didi.ride.component.recognition.RidePreRidingFragment>() {
            @Override
            public com.didi.ride.component.recognition.RidePreRidingFragment call() throws Exception {
               return new com.didi.ride.component.recognition.RidePreRidingFragment();
            }
        });
        register(androidx.fragment.app.Fragment.class, com.didi.ride.component.unlock.PreUnlockRedirectFragment.class, new Callable<com.didi.ride.component.unlock.PreUnlockRedirectFragment>() {
            @Override
            public com.didi.ride.component.unlock.PreUnlockRedirectFragment call() throws Exception {
               return new com.didi.ride.component.unlock.PreUnlockRedirectFragment();
            }
        });
        register(androidx.fragment.app.Fragment.class, com.didi.ride.component.unlock.RideUnlockRedirectFragment.class, new Callable<com.didi.ride.component.unlock.RideUnlockRedirectFragment>() {
            @Override
            public com.didi.ride.component.unlock.RideUnlockRedirectFragment call() throws Exception {
               return new com.didi.ride.component.unlock.RideUnlockRedirectFragment();
            }
        });
        register(androidx.fragment.app.Fragment.class, com.didi.ride.ui.fragment.RidePoorExpReductionFragment.class, new Callable<com.didi.ride.ui.fragment.RidePoorExpReductionFragment>() {
            @Override
            public com.didi.ride.ui.fragment.RidePoorExpReductionFragment call() throws Exception {
               return new com.didi.ride.ui.fragment.RidePoorExpReductionFragment();
            }
        });
        register(androidx.fragment.app.Fragment.class, com.didi.ride.ui.fragment.failedtips.RideFailTipsFragment.class, new Callable<com.didi.ride.ui.fragment.failedtips.RideFailTipsFragment>() {
            @Override
            public com.didi.ride.ui.fragment.failedtips.RideFailTipsFragment call() throws Exception {
               return new com.didi.ride.ui.fragment.failedtips.RideFailTipsFragment();
            }
        });
        register(androidx.fragment.app.Fragment.class, com.didi.ride.ui.fragment.nfcscan.RideNfcScanFragment.class, new Callable<com.didi.ride.ui.fragment.nfcscan.RideNfcScanFragment>() {
            @Override
            public com.didi.ride.ui.fragment.nfcscan.RideNfcScanFragment call() throws Exception {
               return new com.didi.ride.ui.fragment.nfcscan.RideNfcScanFragment();
            }
        });
        register(androidx.fragment.app.Fragment.class, com.didi.ride.ui.fragment.parkingcancel.RideParkingCancelFragment.class, new Callable<com.didi.ride.ui.fragment.parkingcancel.RideParkingCancelFragment>() {
            @Override
            public com.didi.ride.ui.fragment.parkingcancel.RideParkingCancelFragment call() throws Exception {
               return new com.didi.ride.ui.fragment.parkingcancel.RideParkingCancelFragment();
            }
        });
        register(androidx.fragment.app.Fragment.class, com.didi.ride.ui.fragment.returnbike.RideReturnBikeFragment.class, new Callable<com.didi.ride.ui.fragment.returnbike.RideReturnBikeFragment>() {
            @Override
            public com.didi.ride.ui.fragment.returnbike.RideReturnBikeFragment call() throws Exception {
               return new com.didi.ride.ui.fragment.returnbike.RideReturnBikeFragment();
            }
        });
        register(androidx.fragment.app.Fragment.class, com.didi.ride.ui.fragment.studyreduction.RideStudyReductionFragment.class, new Callable<com.didi.ride.ui.fragment.studyreduction.RideStudyReductionFragment>() {
            @Override
            public com.didi.ride.ui.fragment.studyreduction.RideStudyReductionFragment call() throws Exception {
               return new com.didi.ride.ui.fragment.studyreduction.RideStudyReductionFragment();
            }
        });
        register(androidx.fragment.app.Fragment.class, com.didi.ride.ui.fragment.webconfirm.RideWebConfirmFragment.class, new Callable<com.didi.ride.ui.fragment.webconfirm.RideWebConfirmFragment>() {
            @Override
            public com.didi.ride.ui.fragment.webconfirm.RideWebConfirmFragment call() throws Exception {
               return new com.didi.ride.ui.fragment.webconfirm.RideWebConfirmFragment();
            }
        });
        register(androidx.fragment.app.Fragment.class, com.didi.ride.ui.onservice.RideOnServiceFragment.class, new Callable<com.didi.ride.ui.onservice.RideOnServiceFragment>() {
            @Override
            public com.didi.ride.ui.onservice.RideOnServiceFragment call() throws Exception {
               return new com.didi.ride.ui.onservice.RideOnServiceFragment();
            }
        });
        register(androidx.fragment.app.Fragment.class, com.didi.ride.ui.unlock.RideUnlockFragment.class, new Callable<com.didi.ride.ui.unlock.RideUnlockFragment>() {
            @Override
            public com.didi.ride.ui.unlock.RideUnlockFragment call() throws Exception {
               return new com.didi.ride.ui.unlock.RideUnlockFragment();
            }
        });
        // Forty-third and last Fragment entry in this block. If ServiceIndex.registerAll, which
        // runs in the following static initializer, registers further Fragment providers through
        // register, they are appended after this one.
        register(androidx.fragment.app.Fragment.class, com.quavinex.blackhorse.dimina.DMTripsFragment.class, new Callable<com.quavinex.blackhorse.dimina.DMTripsFragment>() {
            @Override
            public com.quavinex.blackhorse.dimina.DMTripsFragment call() throws Exception {
               return new com.quavinex.blackhorse.dimina.DMTripsFragment();
            }
        });
        // This Interceptor is com.didi.aoe.core.Interceptor, written out in full because the
        // simple name Interceptor refers to the okhttp3 import. The two types are separate keys:
        // get on one never returns the providers of the other. The okhttp3 one is registered at
        // the very end of this block.
        register(com.didi.aoe.core.Interceptor.class, com.didi.aoe.bankocr.BankOcrInterceptor.class, new Callable<com.didi.aoe.bankocr.BankOcrInterceptor>() {
            @Override
            public com.didi.aoe.bankocr.BankOcrInterceptor call() throws Exception {
               return new com.didi.aoe.bankocr.BankOcrInterceptor();
            }
        });
        // AnalyticsService receives two providers, OmegaTracker and then BlackHorseTracker. A
        // caller iterating get(AnalyticsService.class) meets them in that order.
        register(com.didi.bike.ammox.biz.analytics.AnalyticsService.class, com.didi.bike.ammox.biz.analytics.OmegaTracker.class, new Callable<com.didi.bike.ammox.biz.analytics.OmegaTracker>() {
            @Override
            public com.didi.bike.ammox.biz.analytics.OmegaTracker call() throws Exception {
               return new com.didi.bike.ammox.biz.analytics.OmegaTracker();
            }
        });
        register(com.didi.bike.ammox.biz.analytics.AnalyticsService.class, com.didi.bike.ammox.biz.analytics.BlackHorseTracker.class, new Callable<com.didi.bike.ammox.biz.analytics.BlackHorseTracker>() {
            @Override
            public com.didi.bike.ammox.biz.analytics.BlackHorseTracker call() throws Exception {
               return new com.didi.bike.ammox.biz.analytics.BlackHorseTracker();
            }
        });
        // Services that receive one provider in this block, like AppEnvService here, yield a
        // one-element set from get. They grow only if something registers another provider for the
        // same class later.
        register(com.didi.bike.ammox.biz.env.AppEnvService.class, com.didi.bike.ammox.biz.env.AppEnvServiceImpl.class, new Callable<com.didi.bike.ammox.biz.env.AppEnvServiceImpl>() {
            @Override
            public com.didi.bike.ammox.biz.env.AppEnvServiceImpl call() throws Exception {
               return new com.didi.bike.ammox.biz.env.AppEnvServiceImpl();
            }
        });
        // EnvConfig is the first service in this block with four providers. get returns
        // BikeEnvConfig, ExtendedEnvConfig, ModuleEnvConfig and LegoEnvProvider in that order, and
        // the last of these comes from a different package tree than the first three.
        register(com.didi.bike.ammox.biz.env.EnvConfig.class, com.quavinex.blackhorse.data.config.BikeEnvConfig.class, new Callable<com.quavinex.blackhorse.data.config.BikeEnvConfig>() {
            @Override
            public com.quavinex.blackhorse.data.config.BikeEnvConfig call() throws Exception {
               return new com.quavinex.blackhorse.data.config.BikeEnvConfig();
            }
        });
        register(com.didi.bike.ammox.biz.env.EnvConfig.class, com.quavinex.blackhorse.data.config.ExtendedEnvConfig.class, new Callable<com.quavinex.blackhorse.data.config.ExtendedEnvConfig>() {
            @Override
            public com.quavinex.blackhorse.data.config.ExtendedEnvConfig call() throws Exception {
               return new com.quavinex.blackhorse.data.config.ExtendedEnvConfig();
            }
        });
        register(com.didi.bike.ammox.biz.env.EnvConfig.class, com.quavinex.blackhorse.data.config.module.ModuleEnvConfig.class, new Callable<com.quavinex.blackhorse.data.config.module.ModuleEnvConfig>() {
            @Override
            public com.quavinex.blackhorse.data.config.module.ModuleEnvConfig call() throws Exception {
               return new com.quavinex.blackhorse.data.config.module.ModuleEnvConfig();
            }
        });
        register(com.didi.bike.ammox.biz.env.EnvConfig.class, com.didi.bike.cms.kop.env.LegoEnvProvider.class, new Callable<com.didi.bike.cms.kop.env.LegoEnvProvider>() {
            @Override
            public com.didi.bike.cms.kop.env.LegoEnvProvider call() throws Exception {
               return new com.didi.bike.cms.kop.env.LegoEnvProvider();
            }
        });
        // EnvInitializer and EnvStore, on the next registration, each get one provider. They are
        // separate keys even though they share a package with AppEnvService and EnvConfig, because
        // keys are exact class objects.
        register(com.didi.bike.ammox.biz.env.EnvInitializer.class, com.didi.bike.ammox.biz.env.EnvInitializerImpl.class, new Callable<com.didi.bike.ammox.biz.env.EnvInitializerImpl>() {
            @Override
            public com.didi.bike.ammox.biz.env.EnvInitializerImpl call() throws Exception {
               return new com.didi.bike.ammox.biz.env.EnvInitializerImpl();
            }
        });
        register(com.didi.bike.ammox.biz.env.EnvStore.class, com.didi.bike.ammox.biz.env.EnvStoreImpl.class, new Callable<com.didi.bike.ammox.biz.env.EnvStoreImpl>() {
            @Override
            public com.didi.bike.ammox.biz.env.EnvStoreImpl call() throws Exception {
               return new com.didi.bike.ammox.biz.env.EnvStoreImpl();
            }
        });
        // DeviceService receives DefaultDeviceService first and DeviceServiceImpl second. A caller
        // that takes the first element of get(DeviceService.class) gets DefaultDeviceService, and
        // only the order of these two lines decides that.
        register(com.didi.bike.ammox.biz.device.DeviceService.class, com.didi.bike.ammox.biz.device.DefaultDeviceService.class, new Callable<com.didi.bike.ammox.biz.device.DefaultDeviceService>() {
            @Override
            public com.didi.bike.ammox.biz.device.DefaultDeviceService call() throws Exception {
               return new com.didi.bike.ammox.biz.device.DefaultDeviceService();
            }
        });
        register(com.didi.bike.ammox.biz.device.DeviceService.class, com.didi.bike.ammox.biz.device.DeviceServiceImpl.class, new Callable<com.didi.bike.ammox.biz.device.DeviceServiceImpl>() {
            @Override
            public com.didi.bike.ammox.biz.device.DeviceServiceImpl call() throws Exception {
               return new com.didi.bike.ammox.biz.device.DeviceServiceImpl();
            }
        });
        // The provider comes from a package tree unrelated to its service. register requires only
        // that the provider type extend the service type, not that the two share a package or a
        // module.
        register(com.didi.bike.ammox.biz.kop.DowngradePolicy.class, com.quavinex.blackhorse.biz.error.ErrorHandler.class, new Callable<com.quavinex.blackhorse.biz.error.ErrorHandler>() {
            @Override
            public com.quavinex.blackhorse.biz.error.ErrorHandler call() throws Exception {
               return new com.quavinex.blackhorse.biz.error.ErrorHandler();
            }
        });
        // KopClient receives a single provider. The four KopConfig lines that follow build a
        // separate set under their own key.
        register(com.didi.bike.ammox.biz.kop.KopClient.class, com.didi.bike.ammox.biz.kop.KopClientImpl.class, new Callable<com.didi.bike.ammox.biz.kop.KopClientImpl>() {
            @Override
            public com.didi.bike.ammox.biz.kop.KopClientImpl call() throws Exception {
               return new com.didi.bike.ammox.biz.kop.KopClientImpl();
            }
        });
        // KopConfig receives four providers, in the order BikeKopConfig, ModuleKopConfig,
        // ExtendedKopConfig, LegoKopProvider. The middle pair is the reverse of EnvConfig above,
        // where Extended came second and Module third. Each set's order follows its own lines.
        register(com.didi.bike.ammox.biz.kop.KopConfig.class, com.quavinex.blackhorse.data.config.BikeKopConfig.class, new Callable<com.quavinex.blackhorse.data.config.BikeKopConfig>() {
            @Override
            public com.quavinex.blackhorse.data.config.BikeKopConfig call() throws Exception {
               return new com.quavinex.blackhorse.data.config.BikeKopConfig();
            }
        });
        register(com.didi.bike.ammox.biz.kop.KopConfig.class, com.quavinex.blackhorse.data.config.module.ModuleKopConfig.class, new Callable<com.quavinex.blackhorse.data.config.module.ModuleKopConfig>() {
            @Override
            public com.quavinex.blackhorse.data.config.module.ModuleKopConfig call() throws Exception {
               return new com.quavinex.blackhorse.data.config.module.ModuleKopConfig();
            }
        });
        register(com.didi.bike.ammox.biz.kop.KopConfig.class, com.quavinex.blackhorse.data.config.ExtendedKopConfig.class, new Callable<com.quavinex.blackhorse.data.config.ExtendedKopConfig>() {
            @Override
            public com.quavinex.blackhorse.data.config.ExtendedKopConfig call() throws Exception {
               return new com.quavinex.blackhorse.data.config.ExtendedKopConfig();
            }
        });
        register(com.didi.bike.ammox.biz.kop.KopConfig.class, com.didi.bike.cms.kop.env.LegoKopProvider.class, new Callable<com.didi.bike.cms.kop.env.LegoKopProvider>() {
            @Override
            public com.didi.bike.cms.kop.env.LegoKopProvider call() throws Exception {
               return new com.didi.bike.cms.kop.env.LegoKopProvider();
            }
        });
        // This SessionService is the one in com.didi.bike.ammox.biz.session, receiving
        // DefaultSessionService and then SessionServiceImpl.
        // com.didi.unifylogin.api.SessionService, registered much further down, is a different key
        // with its own one-element set.
        register(com.didi.bike.ammox.biz.session.SessionService.class, com.didi.bike.ammox.biz.session.DefaultSessionService.class, new Callable<com.didi.bike.ammox.biz.session.DefaultSessionService>() {
            @Override
            public com.didi.bike.ammox.biz.session.DefaultSessionService call() throws Exception {
               return new com.didi.bike.ammox.biz.session.DefaultSessionService();
            }
        });
        register(com.didi.bike.ammox.biz.session.SessionService.class, com.didi.bike.ammox.biz.session.SessionServiceImpl.class, new Callable<com.didi.bike.ammox.biz.session.SessionServiceImpl>() {
            @Override
            public com.didi.bike.ammox.biz.session.SessionServiceImpl call() throws Exception {
               return new com.didi.bike.ammox.biz.session.SessionServiceImpl();
            }
        });
        // UserInfoService, and each service on the lines after it up to ShareService, receives one
        // provider from this block.
        register(com.didi.bike.ammox.biz.user.UserInfoService.class, com.didi.bike.ammox.biz.user.UserInfoServiceImpl.class, new Callable<com.didi.bike.ammox.biz.user.UserInfoServiceImpl>() {
            @Override
            public com.didi.bike.ammox.biz.user.UserInfoServiceImpl call() throws Exception {
               return new com.didi.bike.ammox.biz.user.UserInfoServiceImpl();
            }
        });
        register(com.didi.bike.ammox.biz.location.LocationService.class, com.didi.bike.ammox.biz.location.LocServiceImpl.class, new Callable<com.didi.bike.ammox.biz.location.LocServiceImpl>() {
            @Override
            public com.didi.bike.ammox.biz.location.LocServiceImpl call() throws Exception {
               return new com.didi.bike.ammox.biz.location.LocServiceImpl();
            }
        });
        register(com.didi.bike.ammox.biz.ride.RideService.class, com.didi.bike.ammox.biz.ride.RideServiceImpl.class, new Callable<com.didi.bike.ammox.biz.ride.RideServiceImpl>() {
            @Override
            public com.didi.bike.ammox.biz.ride.RideServiceImpl call() throws Exception {
               return new com.didi.bike.ammox.biz.ride.RideServiceImpl();
            }
        });
        register(com.didi.bike.ammox.biz.city.CityService.class, com.didi.bike.ammox.biz.city.CityServiceImpl.class, new Callable<com.didi.bike.ammox.biz.city.CityServiceImpl>() {
            @Override
            public com.didi.bike.ammox.biz.city.CityServiceImpl call() throws Exception {
               return new com.didi.bike.ammox.biz.city.CityServiceImpl();
            }
        });
        // This PushService is one of three distinct PushService keys in this block, alongside
        // com.didi.sdk.push.api.PushService and the one in
        // com.quavinex.blackhorse.baseservice.push. get on any one of them never returns the
        // providers of the others.
        register(com.didi.bike.ammox.biz.push.PushService.class, com.didi.bike.ammox.biz.push.PushServiceImpl.class, new Callable<com.didi.bike.ammox.biz.push.PushServiceImpl>() {
            @Override
            public com.didi.bike.ammox.biz.push.PushServiceImpl call() throws Exception {
               return new com.didi.bike.ammox.biz.push.PushServiceImpl();
            }
        });
        // WebViewService here and WebViewService2 on the next registration are separate keys with
        // one provider each. A third WebViewService, from another package, is registered near the
        // end.
        register(com.didi.bike.ammox.biz.webview.WebViewService.class, com.didi.bike.ammox.biz.webview.WebViewServiceImpl.class, new Callable<com.didi.bike.ammox.biz.webview.WebViewServiceImpl>() {
            @Override
            public com.didi.bike.ammox.biz.webview.WebViewServiceImpl call() throws Exception {
               return new com.didi.bike.ammox.biz.webview.WebViewServiceImpl();
            }
        });
        register(com.didi.bike.ammox.biz.webview.WebViewService2.class, com.didi.bike.ammox.biz.webview.WebViewServiceImpl2.class, new Callable<com.didi.bike.ammox.biz.webview.WebViewServiceImpl2>() {
            @Override
            public com.didi.bike.ammox.biz.webview.WebViewServiceImpl2 call() throws Exception {
               return new com.didi.bike.ammox.biz.webview.WebViewServiceImpl2();
            }
        });
        // The ammox ShareService. It differs from the ShareService in
        // com.quavinex.blackhorse.baseservice.share registered later, and from the ShareHandler
        // set, which has three providers of its own.
        register(com.didi.bike.ammox.biz.share.ShareService.class, com.didi.bike.ammox.biz.share.ShareServiceImpl.class, new Callable<com.didi.bike.ammox.biz.share.ShareServiceImpl>() {
            @Override
            public com.didi.bike.ammox.biz.share.ShareServiceImpl call() throws Exception {
               return new com.didi.bike.ammox.biz.share.ShareServiceImpl();
            }
        });
        // LogService receives LogServiceImpl first and DefaultLogService second. That is the
        // reverse of DeviceService and the ammox SessionService above, where the Default class
        // comes first, so a caller that takes the first element gets the Impl class here.
        register(com.valrelin.service.LogService.class, com.didi.bike.ammox.base.log.LogServiceImpl.class, new Callable<com.didi.bike.ammox.base.log.LogServiceImpl>() {
            @Override
            public com.didi.bike.ammox.base.log.LogServiceImpl call() throws Exception {
               return new com.didi.bike.ammox.base.log.LogServiceImpl();
            }
        });
        register(com.valrelin.service.LogService.class, com.didi.bike.ammox.base.log.DefaultLogService.class, new Callable<com.didi.bike.ammox.base.log.DefaultLogService>() {
            @Override
            public com.didi.bike.ammox.base.log.DefaultLogService call() throws Exception {
               return new com.didi.bike.ammox.base.log.DefaultLogService();
            }
        });
        // CacheService through TimeService each get a single provider from the same package tree
        // as their service.
        register(com.didi.bike.ammox.base.cache.CacheService.class, com.didi.bike.ammox.base.cache.CacheServiceImpl.class, new Callable<com.didi.bike.ammox.base.cache.CacheServiceImpl>() {
            @Override
            public com.didi.bike.ammox.base.cache.CacheServiceImpl call() throws Exception {
               return new com.didi.bike.ammox.base.cache.CacheServiceImpl();
            }
        });
        register(com.didi.bike.ammox.base.thread.ThreadService.class, com.didi.bike.ammox.base.thread.ThreadServiceImpl.class, new Callable<com.didi.bike.ammox.base.thread.ThreadServiceImpl>() {
            @Override
            public com.didi.bike.ammox.base.thread.ThreadServiceImpl call() throws Exception {
               return new com.didi.bike.ammox.base.thread.ThreadServiceImpl();
            }
        });
        register(com.didi.bike.ammox.base.json.JsonService.class, com.didi.bike.ammox.base.json.JsonServiceImpl.class, new Callable<com.didi.bike.ammox.base.json.JsonServiceImpl>() {
            @Override
            public com.didi.bike.ammox.base.json.JsonServiceImpl call() throws Exception {
               return new com.didi.bike.ammox.base.json.JsonServiceImpl();
            }
        });
        // JsonParser is its own key, separate from JsonService on the line before, so
        // get(JsonService.class) does not include JsonParserImpl.
        register(com.didi.bike.ammox.base.json.JsonParser.class, com.didi.bike.ammox.base.json.JsonParserImpl.class, new Callable<com.didi.bike.ammox.base.json.JsonParserImpl>() {
            @Override
            public com.didi.bike.ammox.base.json.JsonParserImpl call() throws Exception {
               return new com.didi.bike.ammox.base.json.JsonParserImpl();
            }
        });
        register(com.didi.bike.ammox.base.time.TimeService.class, com.didi.bike.ammox.base.time.TimeServiceImpl.class, new Callable<com.didi.bike.ammox.base.time.TimeServiceImpl>() {
            @Override
            public com.didi.bike.ammox.base.time.TimeServiceImpl call() throws Exception {
               return new com.didi.bike.ammox.base.time.TimeServiceImpl();
            }
        });
        // The ammox BluetoothService, a different key from the BluetoothService in
        // com.quavinex.blackhorse.baseservice.bluetooth registered later. The two implementation
        // classes share a simple name but are distinct classes.
        register(com.didi.bike.ammox.tech.bluetooth.BluetoothService.class, com.didi.bike.ammox.tech.bluetooth.BluetoothServiceImpl.class, new Callable<com.didi.bike.ammox.tech.bluetooth.BluetoothServiceImpl>() {
            @Override
            public com.didi.bike.ammox.tech.bluetooth.BluetoothServiceImpl call() throws Exception {
               return new com.didi.bike.ammox.tech.bluetooth.BluetoothServiceImpl();
            }
        });
        register(com.didi.bike.ammox.tech.camera.CameraService.class, com.didi.bike.ammox.tech.camera.CameraServiceImpl.class, new Callable<com.didi.bike.ammox.tech.camera.CameraServiceImpl>() {
            @Override
            public com.didi.bike.ammox.tech.camera.CameraServiceImpl call() throws Exception {
               return new com.didi.bike.ammox.tech.camera.CameraServiceImpl();
            }
        });
        register(com.didi.bike.ammox.tech.device.DeviceInfoService.class, com.didi.bike.ammox.tech.device.DeviceInfoServiceImpl.class, new Callable<com.didi.bike.ammox.tech.device.DeviceInfoServiceImpl>() {
            @Override
            public com.didi.bike.ammox.tech.device.DeviceInfoServiceImpl call() throws Exception {
               return new com.didi.bike.ammox.tech.device.DeviceInfoServiceImpl();
            }
        });
        register(com.didi.bike.ammox.tech.image.ImageService.class, com.didi.bike.ammox.tech.image.GlideImageService.class, new Callable<com.didi.bike.ammox.tech.image.GlideImageService>() {
            @Override
            public com.didi.bike.ammox.tech.image.GlideImageService call() throws Exception {
               return new com.didi.bike.ammox.tech.image.GlideImageService();
            }
        });
        register(com.didi.bike.ammox.tech.location.LocationProvider.class, com.didi.bike.ammox.tech.location.LocationProviderImpl.class, new Callable<com.didi.bike.ammox.tech.location.LocationProviderImpl>() {
            @Override
            public com.didi.bike.ammox.tech.location.LocationProviderImpl call() throws Exception {
               return new com.didi.bike.ammox.tech.location.LocationProviderImpl();
            }
        });
        // The ammox PermissionService, separate from the later PermissionService in
        // com.quavinex.blackhorse.baseservice.permission. Each key holds one provider from this
        // block.
        register(com.didi.bike.ammox.tech.permission.PermissionService.class, com.didi.bike.ammox.tech.permission.PermissionServiceImpl.class, new Callable<com.didi.bike.ammox.tech.permission.PermissionServiceImpl>() {
            @Override
            public com.didi.bike.ammox.tech.permission.PermissionServiceImpl call() throws Exception {
               return new com.didi.bike.ammox.tech.permission.PermissionServiceImpl();
            }
        });
        register(com.didi.bike.ammox.tech.photo.PhotoService.class, com.didi.bike.ammox.tech.photo.PhotoServiceImpl.class, new Callable<com.didi.bike.ammox.tech.photo.PhotoServiceImpl>() {
            @Override
            public com.didi.bike.ammox.tech.photo.PhotoServiceImpl call() throws Exception {
               return new com.didi.bike.ammox.tech.photo.PhotoServiceImpl();
            }
        });
        // The service key is the class literal exactly as written, package included. A caller has
        // to pass this same class object to get to find CommonPageRouter.
        register(com.didi.bike.ammox.tech.router.a.RouteService.class, com.quavinex.blackhorse.ui.router.CommonPageRouter.class, new Callable<com.quavinex.blackhorse.ui.router.CommonPageRouter>() {
            @Override
            public com.quavinex.blackhorse.ui.router.CommonPageRouter call() throws Exception {
               return new com.quavinex.blackhorse.ui.router.CommonPageRouter();
            }
        });
        // The ammox VibrateService, separate from the later one in
        // com.quavinex.blackhorse.baseservice.vibrate.
        register(com.didi.bike.ammox.tech.vibrate.VibrateService.class, com.didi.bike.ammox.tech.vibrate.VibrateServiceImpl.class, new Callable<com.didi.bike.ammox.tech.vibrate.VibrateServiceImpl>() {
            @Override
            public com.didi.bike.ammox.tech.vibrate.VibrateServiceImpl call() throws Exception {
               return new com.didi.bike.ammox.tech.vibrate.VibrateServiceImpl();
            }
        });
        // The key here is com.quavinex.blackhorse.baseservice.toast.ToastService, with the ammox
        // ToastServiceImpl as provider. The same key receives a different class also named
        // ToastServiceImpl near the end of the block. get(ToastService.class) therefore holds two
        // classes with that simple name, this one first.
        register(com.quavinex.blackhorse.baseservice.toast.ToastService.class, com.didi.bike.ammox.tech.toast.ToastServiceImpl.class, new Callable<com.didi.bike.ammox.tech.toast.ToastServiceImpl>() {
            @Override
            public com.didi.bike.ammox.tech.toast.ToastServiceImpl call() throws Exception {
               return new com.didi.bike.ammox.tech.toast.ToastServiceImpl();
            }
        });
        register(com.didi.bike.base.service.EbikeService.class, com.didi.bike.ebike.service.EbikeServiceImpl.class, new Callable<com.didi.bike.ebike.service.EbikeServiceImpl>() {
            @Override
            public com.didi.bike.ebike.service.EbikeServiceImpl call() throws Exception {
               return new com.didi.bike.ebike.service.EbikeServiceImpl();
            }
        });
        // RideRecoveryService receives a single provider. Two classes from the same provider
        // package follow shortly under a different key, ComponentCallback.
        register(com.didi.bike.base.service.RideRecoveryService.class, com.didi.ride.recovery.BikeRecoveryProvider.class, new Callable<com.didi.ride.recovery.BikeRecoveryProvider>() {
            @Override
            public com.didi.ride.recovery.BikeRecoveryProvider call() throws Exception {
               return new com.didi.ride.recovery.BikeRecoveryProvider();
            }
        });
        // ComponentProvider receives DefaultComponentProvider and then ComponentProviderImpl, a
        // two-element set in that order.
        register(com.didi.bike.components.provider.ComponentProvider.class, com.didi.bike.components.provider.impl.DefaultComponentProvider.class, new Callable<com.didi.bike.components.provider.impl.DefaultComponentProvider>() {
            @Override
            public com.didi.bike.components.provider.impl.DefaultComponentProvider call() throws Exception {
               return new com.didi.bike.components.provider.impl.DefaultComponentProvider();
            }
        });
        register(com.didi.bike.components.provider.ComponentProvider.class, com.didi.bike.components.provider.impl.ComponentProviderImpl.class, new Callable<com.didi.bike.components.provider.impl.ComponentProviderImpl>() {
            @Override
            public com.didi.bike.components.provider.impl.ComponentProviderImpl call() throws Exception {
               return new com.didi.bike.components.provider.impl.ComponentProviderImpl();
            }
        });
        // ComponentCallback receives HTWOrderRecovery and then EBikeOrderRecovery. Both come from
        // the same package as BikeRecoveryProvider two services above, but the key differs, so
        // they appear only under ComponentCallback.
        register(com.didi.bike.components.callback.ComponentCallback.class, com.didi.ride.recovery.HTWOrderRecovery.class, new Callable<com.didi.ride.recovery.HTWOrderRecovery>() {
            @Override
            public com.didi.ride.recovery.HTWOrderRecovery call() throws Exception {
               return new com.didi.ride.recovery.HTWOrderRecovery();
            }
        });
        register(com.didi.bike.components.callback.ComponentCallback.class, com.didi.ride.recovery.EBikeOrderRecovery.class, new Callable<com.didi.ride.recovery.EBikeOrderRecovery>() {
            @Override
            public com.didi.ride.recovery.EBikeOrderRecovery call() throws Exception {
               return new com.didi.ride.recovery.EBikeOrderRecovery();
            }
        });
        // ActionHandler receives DefaultActionHandler and then ActionHandlerImpl, following the
        // same default-first ordering as DeviceService.
        register(com.didi.bike.ebike.action.handler.ActionHandler.class, com.didi.bike.ebike.action.handler.impl.DefaultActionHandler.class, new Callable<com.didi.bike.ebike.action.handler.impl.DefaultActionHandler>() {
            @Override
            public com.didi.bike.ebike.action.handler.impl.DefaultActionHandler call() throws Exception {
               return new com.didi.bike.ebike.action.handler.impl.DefaultActionHandler();
            }
        });
        register(com.didi.bike.ebike.action.handler.ActionHandler.class, com.didi.bike.ebike.action.handler.impl.ActionHandlerImpl.class, new Callable<com.didi.bike.ebike.action.handler.impl.ActionHandlerImpl>() {
            @Override
            public com.didi.bike.ebike.action.handler.impl.ActionHandlerImpl call() throws Exception {
               return new com.didi.bike.ebike.action.handler.impl.ActionHandlerImpl();
            }
        });
        // TrackService, AppConfigService and ApolloService on this and the next two registrations
        // each receive one provider.
        register(com.didi.bike.services.analytics.TrackService.class, com.quavinex.blackhorse.baseservice.impl.analytics.TrackServiceImpl.class, new Callable<com.quavinex.blackhorse.baseservice.impl.analytics.TrackServiceImpl>() {
            @Override
            public com.quavinex.blackhorse.baseservice.impl.analytics.TrackServiceImpl call() throws Exception {
               return new com.quavinex.blackhorse.baseservice.impl.analytics.TrackServiceImpl();
            }
        });
        register(com.didi.bike.services.config.AppConfigService.class, com.quavinex.blackhorse.data.config.AppConfigServiceImpl.class, new Callable<com.quavinex.blackhorse.data.config.AppConfigServiceImpl>() {
            @Override
            public com.quavinex.blackhorse.data.config.AppConfigServiceImpl call() throws Exception {
               return new com.quavinex.blackhorse.data.config.AppConfigServiceImpl();
            }
        });
        register(com.didi.bike.services.apollo.ApolloService.class, com.quavinex.blackhorse.baseservice.impl.apollo.ApolloServiceImpl.class, new Callable<com.quavinex.blackhorse.baseservice.impl.apollo.ApolloServiceImpl>() {
            @Override
            public com.quavinex.blackhorse.baseservice.impl.apollo.ApolloServiceImpl call() throws Exception {
               return new com.quavinex.blackhorse.baseservice.impl.apollo.ApolloServiceImpl();
            }
        });
        // HttpServiceImpl is registered again under com.valrelin.service.HttpService. As with any class
        // registered twice, its instantiator is the one from the later line.
        register(com.didi.bike.ammox.tech.http.HttpService.class, com.didi.bike.ammox.tech.http.HttpServiceImpl.class, new Callable<com.didi.bike.ammox.tech.http.HttpServiceImpl>() {
            @Override
            public com.didi.bike.ammox.tech.http.HttpServiceImpl call() throws Exception {
               return new com.didi.bike.ammox.tech.http.HttpServiceImpl();
            }
        });
        // KeyValueStorage is a different key from com.didi.sdk.app.store.KeyValueStore registered
        // later, so each has its own one-element set.
        register(com.didi.bike.services.storage.KeyValueStorage.class, com.quavinex.blackhorse.baseservice.impl.storage.StorageServiceImpl.class, new Callable<com.quavinex.blackhorse.baseservice.impl.storage.StorageServiceImpl>() {
            @Override
            public com.quavinex.blackhorse.baseservice.impl.storage.StorageServiceImpl call() throws Exception {
               return new com.quavinex.blackhorse.baseservice.impl.storage.StorageServiceImpl();
            }
        });
        // MapAdapterFactory receives NativeMapAdapterFactory first and EmptyMapAdapterFactory
        // second.
        register(com.didi.common.map.MapAdapterFactory.class, com.didi.common.map.adapter.didiadapter.NativeMapAdapterFactory.class, new Callable<com.didi.common.map.adapter.didiadapter.NativeMapAdapterFactory>() {
            @Override
            public com.didi.common.map.adapter.didiadapter.NativeMapAdapterFactory call() throws Exception {
               return new com.didi.common.map.adapter.didiadapter.NativeMapAdapterFactory();
            }
        });
        register(com.didi.common.map.MapAdapterFactory.class, com.didi.common.map.adapter.emptymapadapter.EmptyMapAdapterFactory.class, new Callable<com.didi.common.map.adapter.emptymapadapter.EmptyMapAdapterFactory>() {
            @Override
            public com.didi.common.map.adapter.emptymapadapter.EmptyMapAdapterFactory call() throws Exception {
               return new com.didi.common.map.adapter.emptymapadapter.EmptyMapAdapterFactory();
            }
        });
        // Opens the AbsPlatformWebPageProxy set, which gets 13 providers through the line with
        // com.didi.universal.pay.sdk.web.WebActivityIntent. It holds three distinct classes named
        // WebActivityIntent and two named BankPayIntent; all are kept because the set compares
        // Class objects.
        register(com.didi.commoninterfacelib.web.AbsPlatformWebPageProxy.class, com.didi.pay.web.CMBWebIntent.class, new Callable<com.didi.pay.web.CMBWebIntent>() {
            @Override
            public com.didi.pay.web.CMBWebIntent call() throws Exception {
               return new com.didi.pay.web.CMBWebIntent();
            }
        });
        register(com.didi.commoninterfacelib.web.AbsPlatformWebPageProxy.class, com.didi.pay.web.CouponWebIntent.class, new Callable<com.didi.pay.web.CouponWebIntent>() {
            @Override
            public com.didi.pay.web.CouponWebIntent call() throws Exception {
               return new com.didi.pay.web.CouponWebIntent();
            }
        });
        register(com.didi.commoninterfacelib.web.AbsPlatformWebPageProxy.class, com.didi.pay.web.EnterpriseWebIntent.class, new Callable<com.didi.pay.web.EnterpriseWebIntent>() {
            @Override
            public com.didi.pay.web.EnterpriseWebIntent call() throws Exception {
               return new com.didi.pay.web.EnterpriseWebIntent();
            }
        });
        // Fourth AbsPlatformWebPageProxy entry and the first of the three WebActivityIntent
        // classes. The others arrive as the seventh and the thirteenth entries.
        register(com.didi.commoninterfacelib.web.AbsPlatformWebPageProxy.class, com.didi.pay.web.WebActivityIntent.class, new Callable<com.didi.pay.web.WebActivityIntent>() {
            @Override
            public com.didi.pay.web.WebActivityIntent call() throws Exception {
               return new com.didi.pay.web.WebActivityIntent();
            }
        });
        register(com.didi.commoninterfacelib.web.AbsPlatformWebPageProxy.class, com.didi.unifiedPay.component.activity.CouponsListWebActivityIntent.class, new Callable<com.didi.unifiedPay.component.activity.CouponsListWebActivityIntent>() {
            @Override
            public com.didi.unifiedPay.component.activity.CouponsListWebActivityIntent call() throws Exception {
               return new com.didi.unifiedPay.component.activity.CouponsListWebActivityIntent();
            }
        });
        register(com.didi.commoninterfacelib.web.AbsPlatformWebPageProxy.class, com.didi.unifiedPay.component.activity.RearEnterprisePayIntent.class, new Callable<com.didi.unifiedPay.component.activity.RearEnterprisePayIntent>() {
            @Override
            public com.didi.unifiedPay.component.activity.RearEnterprisePayIntent call() throws Exception {
               return new com.didi.unifiedPay.component.activity.RearEnterprisePayIntent();
            }
        });
        register(com.didi.commoninterfacelib.web.AbsPlatformWebPageProxy.class, com.didi.unifiedPay.component.activity.WebActivityIntent.class, new Callable<com.didi.unifiedPay.component.activity.WebActivityIntent>() {
            @Override
            public com.didi.unifiedPay.component.activity.WebActivityIntent call() throws Exception {
               return new com.didi.unifiedPay.component.activity.WebActivityIntent();
            }
        });
        // Eighth AbsPlatformWebPageProxy entry. The other BankPayIntent, from
        // com.didi.universal.pay.sdk.method.bankPay, is the twelfth.
        register(com.didi.commoninterfacelib.web.AbsPlatformWebPageProxy.class, com.didi.unifiedPay.sdk.bankPay.BankPayIntent.class, new Callable<com.didi.unifiedPay.sdk.bankPay.BankPayIntent>() {
            @Override
            public com.didi.unifiedPay.sdk.bankPay.BankPayIntent call() throws Exception {
               return new com.didi.unifiedPay.sdk.bankPay.BankPayIntent();
            }
        });
        register(com.didi.commoninterfacelib.web.AbsPlatformWebPageProxy.class, com.didi.payment.wallet.china.web.WalletWebActivityIntent.class, new Callable<com.didi.payment.wallet.china.web.WalletWebActivityIntent>() {
            @Override
            public com.didi.payment.wallet.china.web.WalletWebActivityIntent call() throws Exception {
               return new com.didi.payment.wallet.china.web.WalletWebActivityIntent();
            }
        });
        register(com.didi.commoninterfacelib.web.AbsPlatformWebPageProxy.class, com.didi.universal.pay.biz.hybird.UniversalCouponsIntent.class, new Callable<com.didi.universal.pay.biz.hybird.UniversalCouponsIntent>() {
            @Override
            public com.didi.universal.pay.biz.hybird.UniversalCouponsIntent call() throws Exception {
               return new com.didi.universal.pay.biz.hybird.UniversalCouponsIntent();
            }
        });
        register(com.didi.commoninterfacelib.web.AbsPlatformWebPageProxy.class, com.didi.universal.pay.biz.hybird.UniversalEnterprisePayIntent.class, new Callable<com.didi.universal.pay.biz.hybird.UniversalEnterprisePayIntent>() {
            @Override
            public com.didi.universal.pay.biz.hybird.UniversalEnterprisePayIntent call() throws Exception {
               return new com.didi.universal.pay.biz.hybird.UniversalEnterprisePayIntent();
            }
        });
        register(com.didi.commoninterfacelib.web.AbsPlatformWebPageProxy.class, com.didi.universal.pay.sdk.method.bankPay.BankPayIntent.class, new Callable<com.didi.universal.pay.sdk.method.bankPay.BankPayIntent>() {
            @Override
            public com.didi.universal.pay.sdk.method.bankPay.BankPayIntent call() throws Exception {
               return new com.didi.universal.pay.sdk.method.bankPay.BankPayIntent();
            }
        });
        // Thirteenth and last AbsPlatformWebPageProxy entry of this block, and the third
        // WebActivityIntent in the set.
        register(com.didi.commoninterfacelib.web.AbsPlatformWebPageProxy.class, com.didi.universal.pay.sdk.web.WebActivityIntent.class, new Callable<com.didi.universal.pay.sdk.web.WebActivityIntent>() {
            @Override
            public com.didi.universal.pay.sdk.web.WebActivityIntent call() throws Exception {
               return new com.didi.universal.pay.sdk.web.WebActivityIntent();
            }
        });
        // WebPageHandler receives three providers: AppWebPageHandler, WalletWebPageHandler and
        // UniversalWebPageHandler, in that order.
        register(com.didi.commoninterfacelib.web.WebPageHandler.class, com.quavinex.blackhorse.ui.webview.AppWebPageHandler.class, new Callable<com.quavinex.blackhorse.ui.webview.AppWebPageHandler>() {
            @Override
            public com.quavinex.blackhorse.ui.webview.AppWebPageHandler call() throws Exception {
               return new com.quavinex.blackhorse.ui.webview.AppWebPageHandler();
            }
        });
        register(com.didi.commoninterfacelib.web.WebPageHandler.class, com.didi.payment.wallet.china.web.WalletWebPageHandler.class, new Callable<com.didi.payment.wallet.china.web.WalletWebPageHandler>() {
            @Override
            public com.didi.payment.wallet.china.web.WalletWebPageHandler call() throws Exception {
               return new com.didi.payment.wallet.china.web.WalletWebPageHandler();
            }
        });
        register(com.didi.commoninterfacelib.web.WebPageHandler.class, com.didi.universal.pay.sdk.web.UniversalWebPageHandler.class, new Callable<com.didi.universal.pay.sdk.web.UniversalWebPageHandler>() {
            @Override
            public com.didi.universal.pay.sdk.web.UniversalWebPageHandler call() throws Exception {
               return new com.didi.universal.pay.sdk.web.UniversalWebPageHandler();
            }
        });
        // IDidipayTaskInfoService, IDidiPayService and PayContextProvider each receive one
        // provider, all from a single package.
        register(com.didi.didipay.pay.service.IDidipayTaskInfoService.class, com.didi.didipay.pay.service.DidipayTaskInfoServiceImpl.class, new Callable<com.didi.didipay.pay.service.DidipayTaskInfoServiceImpl>() {
            @Override
            public com.didi.didipay.pay.service.DidipayTaskInfoServiceImpl call() throws Exception {
               return new com.didi.didipay.pay.service.DidipayTaskInfoServiceImpl();
            }
        });
        register(com.didi.didipay.pay.service.IDidiPayService.class, com.didi.didipay.pay.service.DidiPayServiceImpl.class, new Callable<com.didi.didipay.pay.service.DidiPayServiceImpl>() {
            @Override
            public com.didi.didipay.pay.service.DidiPayServiceImpl call() throws Exception {
               return new com.didi.didipay.pay.service.DidiPayServiceImpl();
            }
        });
        register(com.didi.didipay.pay.service.PayContextProvider.class, com.didi.didipay.pay.service.PayContextImpl.class, new Callable<com.didi.didipay.pay.service.PayContextImpl>() {
            @Override
            public com.didi.didipay.pay.service.PayContextImpl call() throws Exception {
               return new com.didi.didipay.pay.service.PayContextImpl();
            }
        });
        // FaceSdkService receives one provider, from another package tree.
        register(com.didi.face.api.FaceSdkService.class, com.didichuxing.diface.adapter.FaceSdkServiceImpl.class, new Callable<com.didichuxing.diface.adapter.FaceSdkServiceImpl>() {
            @Override
            public com.didichuxing.diface.adapter.FaceSdkServiceImpl call() throws Exception {
               return new com.didichuxing.diface.adapter.FaceSdkServiceImpl();
            }
        });
        // ShareHandler receives three providers: WeChatShare, SaveImageHandler and
        // SmsShareHandler. get(ShareHandler.class) returns them in that order.
        register(com.didi.onekeyshare.platform.ShareHandler.class, com.didi.onekeyshare.platform.WeChatShare.class, new Callable<com.didi.onekeyshare.platform.WeChatShare>() {
            @Override
            public com.didi.onekeyshare.platform.WeChatShare call() throws Exception {
               return new com.didi.onekeyshare.platform.WeChatShare();
            }
        });
        register(com.didi.onekeyshare.platform.ShareHandler.class, com.didi.onekeyshare.platform.SaveImageHandler.class, new Callable<com.didi.onekeyshare.platform.SaveImageHandler>() {
            @Override
            public com.didi.onekeyshare.platform.SaveImageHandler call() throws Exception {
               return new com.didi.onekeyshare.platform.SaveImageHandler();
            }
        });
        register(com.didi.onekeyshare.platform.ShareHandler.class, com.didi.onekeyshare.platform.SmsShareHandler.class, new Callable<com.didi.onekeyshare.platform.SmsShareHandler>() {
            @Override
            public com.didi.onekeyshare.platform.SmsShareHandler call() throws Exception {
               return new com.didi.onekeyshare.platform.SmsShareHandler();
            }
        });
        // Opens the InterruptHandler set, the second largest in this block with 18 providers. It
        // runs from AppUpdateInterrupt through LoadingInterruptComponent, and get returns them in
        // line order.
        register(com.didi.ride.component.interrupt.InterruptHandler.class, com.didi.ride.component.interrupt.strategy.AppUpdateInterrupt.class, new Callable<com.didi.ride.component.interrupt.strategy.AppUpdateInterrupt>() {
            @Override
            public com.didi.ride.component.interrupt.strategy.AppUpdateInterrupt call() throws Exception {
               return new com.didi.ride.component.interrupt.strategy.AppUpdateInterrupt();
            }
        });
        register(com.didi.ride.component.interrupt.InterruptHandler.class, com.didi.ride.component.interrupt.strategy.AutoPayInterrupt.class, new Callable<com.didi.ride.component.interrupt.strategy.AutoPayInterrupt>() {
            @Override
            public com.didi.ride.component.interrupt.strategy.AutoPayInterrupt call() throws Exception {
               return new com.didi.ride.component.interrupt.strategy.AutoPayInterrupt();
            }
        });
        register(com.didi.ride.component.interrupt.InterruptHandler.class, com.didi.ride.component.interrupt.strategy.WebInterrupt.class, new Callable<com.didi.ride.component.interrupt.strategy.WebInterrupt>() {
            @Override
            public com.didi.ride.component.interrupt.strategy.WebInterrupt call() throws Exception {
               return new com.didi.ride.component.interrupt.strategy.WebInterrupt();
            }
        });
        register(com.didi.ride.component.interrupt.InterruptHandler.class, com.didi.ride.component.interrupt.strategy.BluetoothInterrupt.class, new Callable<com.didi.ride.component.interrupt.strategy.BluetoothInterrupt>() {
            @Override
            public com.didi.ride.component.interrupt.strategy.BluetoothInterrupt call() throws Exception {
               return new com.didi.ride.component.interrupt.strategy.BluetoothInterrupt();
            }
        });
        register(com.didi.ride.component.interrupt.InterruptHandler.class, com.didi.ride.component.interrupt.strategy.BluetoothPermissionInterrupt.class, new Callable<com.didi.ride.component.interrupt.strategy.BluetoothPermissionInterrupt>() {
            @Override
            public com.didi.ride.component.interrupt.strategy.BluetoothPermissionInterrupt call() throws Exception {
               return new com.didi.ride.component.interrupt.strategy.BluetoothPermissionInterrupt();
            }
        });
        register(com.didi.ride.component.interrupt.InterruptHandler.class, com.didi.ride.component.interrupt.strategy.EducationInterrupt.class, new Callable<com.didi.ride.component.interrupt.strategy.EducationInterrupt>() {
            @Override
            public com.didi.ride.component.interrupt.strategy.EducationInterrupt call() throws Exception {
               return new com.didi.ride.component.interrupt.strategy.EducationInterrupt();
            }
        });
        register(com.didi.ride.component.interrupt.InterruptHandler.class, com.didi.ride.component.interrupt.strategy.CommonErrorInterrupt.class, new Callable<com.didi.ride.component.interrupt.strategy.CommonErrorInterrupt>() {
            @Override
            public com.didi.ride.component.interrupt.strategy.CommonErrorInterrupt call() throws Exception {
               return new com.didi.ride.component.interrupt.strategy.CommonErrorInterrupt();
            }
        });
        register(com.didi.ride.component.interrupt.InterruptHandler.class, com.didi.ride.component.interrupt.strategy.HtwEducationInterrupt.class, new Callable<com.didi.ride.component.interrupt.strategy.HtwEducationInterrupt>() {
            @Override
            public com.didi.ride.component.interrupt.strategy.HtwEducationInterrupt call() throws Exception {
               return new com.didi.ride.component.interrupt.strategy.HtwEducationInterrupt();
            }
        });
        register(com.didi.ride.component.interrupt.InterruptHandler.class, com.didi.ride.component.interrupt.strategy.InsuranceInterrupt.class, new Callable<com.didi.ride.component.interrupt.strategy.InsuranceInterrupt>() {
            @Override
            public com.didi.ride.component.interrupt.strategy.InsuranceInterrupt call() throws Exception {
               return new com.didi.ride.component.interrupt.strategy.InsuranceInterrupt();
            }
        });
        register(com.didi.ride.component.interrupt.InterruptHandler.class, com.didi.ride.component.interrupt.strategy.NewLockIntroduceInterrupt.class, new Callable<com.didi.ride.component.interrupt.strategy.NewLockIntroduceInterrupt>() {
            @Override
            public com.didi.ride.component.interrupt.strategy.NewLockIntroduceInterrupt call() throws Exception {
               return new com.didi.ride.component.interrupt.strategy.NewLockIntroduceInterrupt();
            }
        });
        register(com.didi.ride.component.interrupt.InterruptHandler.class, com.didi.ride.component.interrupt.strategy.PlatformOrderRecoverInterrupt.class, new Callable<com.didi.ride.component.interrupt.strategy.PlatformOrderRecoverInterrupt>() {
            @Override
            public com.didi.ride.component.interrupt.strategy.PlatformOrderRecoverInterrupt call() throws Exception {
               return new com.didi.ride.component.interrupt.strategy.PlatformOrderRecoverInterrupt();
            }
        });
        register(com.didi.ride.component.interrupt.InterruptHandler.class, com.didi.ride.component.interrupt.strategy.QualifyInterrupt.class, new Callable<com.didi.ride.component.interrupt.strategy.QualifyInterrupt>() {
            @Override
            public com.didi.ride.component.interrupt.strategy.QualifyInterrupt call() throws Exception {
               return new com.didi.ride.component.interrupt.strategy.QualifyInterrupt();
            }
        });
        // InterceptStrategy is the 13th InterruptHandler entry. It and the four classes after it
        // share the key with the Interrupt classes above; get does not tell them apart by naming
        // pattern.
        register(com.didi.ride.component.interrupt.InterruptHandler.class, com.didi.ride.component.interrupt.strategy.InterceptStrategy.class, new Callable<com.didi.ride.component.interrupt.strategy.InterceptStrategy>() {
            @Override
            public com.didi.ride.component.interrupt.strategy.InterceptStrategy call() throws Exception {
               return new com.didi.ride.component.interrupt.strategy.InterceptStrategy();
            }
        });
        register(com.didi.ride.component.interrupt.InterruptHandler.class, com.didi.ride.component.interrupt.strategy.NotifyStrategy.class, new Callable<com.didi.ride.component.interrupt.strategy.NotifyStrategy>() {
            @Override
            public com.didi.ride.component.interrupt.strategy.NotifyStrategy call() throws Exception {
               return new com.didi.ride.component.interrupt.strategy.NotifyStrategy();
            }
        });
        register(com.didi.ride.component.interrupt.InterruptHandler.class, com.didi.ride.component.interrupt.strategy.OfoUserAgreementStrategy.class, new Callable<com.didi.ride.component.interrupt.strategy.OfoUserAgreementStrategy>() {
            @Override
            public com.didi.ride.component.interrupt.strategy.OfoUserAgreementStrategy call() throws Exception {
               return new com.didi.ride.component.interrupt.strategy.OfoUserAgreementStrategy();
            }
        });
        register(com.didi.ride.component.interrupt.InterruptHandler.class, com.didi.ride.component.interrupt.strategy.LocationPermissionStrategy.class, new Callable<com.didi.ride.component.interrupt.strategy.LocationPermissionStrategy>() {
            @Override
            public com.didi.ride.component.interrupt.strategy.LocationPermissionStrategy call() throws Exception {
               return new com.didi.ride.component.interrupt.strategy.LocationPermissionStrategy();
            }
        });
        register(com.didi.ride.component.interrupt.InterruptHandler.class, com.didi.ride.component.interrupt.strategy.RideUserAgreementStrategy.class, new Callable<com.didi.ride.component.interrupt.strategy.RideUserAgreementStrategy>() {
            @Override
            public com.didi.ride.component.interrupt.strategy.RideUserAgreementStrategy call() throws Exception {
               return new com.didi.ride.component.interrupt.strategy.RideUserAgreementStrategy();
            }
        });
        // Eighteenth and last InterruptHandler entry. It comes from a different package than the
        // 17 before it but joins the same set, because only the service class decides the key.
        register(com.didi.ride.component.interrupt.InterruptHandler.class, com.didi.ride.component.unlock.subcomp.LoadingInterruptComponent.class, new Callable<com.didi.ride.component.unlock.subcomp.LoadingInterruptComponent>() {
            @Override
            public com.didi.ride.component.unlock.subcomp.LoadingInterruptComponent call() throws Exception {
               return new com.didi.ride.component.unlock.subcomp.LoadingInterruptComponent();
            }
        });
        // UnlockHandler receives EbikeUnlockHandler, HexCodeUnlockHandler and
        // LinkCodeUnlockHandler, in that order.
        register(com.didi.ride.component.unlock.UnlockHandler.class, com.didi.ride.biz.unlock.EbikeUnlockHandler.class, new Callable<com.didi.ride.biz.unlock.EbikeUnlockHandler>() {
            @Override
            public com.didi.ride.biz.unlock.EbikeUnlockHandler call() throws Exception {
               return new com.didi.ride.biz.unlock.EbikeUnlockHandler();
            }
        });
        register(com.didi.ride.component.unlock.UnlockHandler.class, com.didi.ride.biz.unlock.HexCodeUnlockHandler.class, new Callable<com.didi.ride.biz.unlock.HexCodeUnlockHandler>() {
            @Override
            public com.didi.ride.biz.unlock.HexCodeUnlockHandler call() throws Exception {
               return new com.didi.ride.biz.unlock.HexCodeUnlockHandler();
            }
        });
        register(com.didi.ride.component.unlock.UnlockHandler.class, com.didi.ride.biz.unlock.LinkCodeUnlockHandler.class, new Callable<com.didi.ride.biz.unlock.LinkCodeUnlockHandler>() {
            @Override
            public com.didi.ride.biz.unlock.LinkCodeUnlockHandler call() throws Exception {
               return new com.didi.ride.biz.unlock.LinkCodeUnlockHandler();
            }
        });
        // First DiminaModule provider. The second one comes after the DiminaService line below and
        // is appended to this same set.
        register(com.didi.ride.dimina.DiminaModule.class, com.didi.ride.dimina.RideDiminaModule.class, new Callable<com.didi.ride.dimina.RideDiminaModule>() {
            @Override
            public com.didi.ride.dimina.RideDiminaModule call() throws Exception {
               return new com.didi.ride.dimina.RideDiminaModule();
            }
        });
        // DiminaService is registered between the two DiminaModule lines. Being a different key,
        // it does not affect the order within the DiminaModule set.
        register(com.didi.ride.dimina.DiminaService.class, com.didi.ride.dimina.DiminaServiceImpl.class, new Callable<com.didi.ride.dimina.DiminaServiceImpl>() {
            @Override
            public com.didi.ride.dimina.DiminaServiceImpl call() throws Exception {
               return new com.didi.ride.dimina.DiminaServiceImpl();
            }
        });
        // Appended to the existing DiminaModule set, so get(DiminaModule.class) returns
        // RideDiminaModule and then AppDiminaModule. Another service registered between the two
        // lines does not change that.
        register(com.didi.ride.dimina.DiminaModule.class, com.quavinex.blackhorse.dimina.AppDiminaModule.class, new Callable<com.quavinex.blackhorse.dimina.AppDiminaModule>() {
            @Override
            public com.quavinex.blackhorse.dimina.AppDiminaModule call() throws Exception {
               return new com.quavinex.blackhorse.dimina.AppDiminaModule();
            }
        });
        // RideListener receives a single provider, from an unrelated package tree.
        register(com.didi.ride.listener.RideListener.class, com.didi.bike.ammox.ride.RideListenerStub.class, new Callable<com.didi.bike.ammox.ride.RideListenerStub>() {
            @Override
            public com.didi.bike.ammox.ride.RideListenerStub call() throws Exception {
               return new com.didi.bike.ammox.ride.RideListenerStub();
            }
        });
        register(com.didi.sdk.app.delegate.ApplicationDelegate.class, com.didi.pay.app.CashierApplication.class, new Callable<com.didi.pay.app.CashierApplication>() {
            @Override
            public com.didi.pay.app.CashierApplication call() throws Exception {
               return new com.didi.pay.app.CashierApplication();
            }
        });
        // KeyValueStore here is com.didi.sdk.app.store.KeyValueStore, not the KeyValueStorage
        // registered earlier, so PremiumCashierSpi appears only under this key.
        register(com.didi.sdk.app.store.KeyValueStore.class, com.didi.pay.app.PremiumCashierSpi.class, new Callable<com.didi.pay.app.PremiumCashierSpi>() {
            @Override
            public com.didi.pay.app.PremiumCashierSpi call() throws Exception {
               return new com.didi.pay.app.PremiumCashierSpi();
            }
        });
        // The com.didi.sdk.push.api PushService, second of the three PushService keys in this
        // block.
        register(com.didi.sdk.push.api.PushService.class, com.didi.sdk.push.dpush.DiDiPushComponent.class, new Callable<com.didi.sdk.push.dpush.DiDiPushComponent>() {
            @Override
            public com.didi.sdk.push.dpush.DiDiPushComponent call() throws Exception {
               return new com.didi.sdk.push.dpush.DiDiPushComponent();
            }
        });
        // ResultMarker receives WxChatShareProvider and then WxMomentsShareProvider, both from the
        // package that also supplies the ShareHandler providers. They appear only under this key.
        register(com.didi.sdk.push.result.ResultMarker.class, com.didi.onekeyshare.platform.WxChatShareProvider.class, new Callable<com.didi.onekeyshare.platform.WxChatShareProvider>() {
            @Override
            public com.didi.onekeyshare.platform.WxChatShareProvider call() throws Exception {
               return new com.didi.onekeyshare.platform.WxChatShareProvider();
            }
        });
        register(com.didi.sdk.push.result.ResultMarker.class, com.didi.onekeyshare.platform.WxMomentsShareProvider.class, new Callable<com.didi.onekeyshare.platform.WxMomentsShareProvider>() {
            @Override
            public com.didi.onekeyshare.platform.WxMomentsShareProvider call() throws Exception {
               return new com.didi.onekeyshare.platform.WxMomentsShareProvider();
            }
        });
        // ModuleInitializer receives ApolloModule and then ModuleImpl, two providers from
        // different packages.
        register(com.didi.sdk.module.ModuleInitializer.class, com.didi.sdk.apollo.ApolloModule.class, new Callable<com.didi.sdk.apollo.ApolloModule>() {
            @Override
            public com.didi.sdk.apollo.ApolloModule call() throws Exception {
               return new com.didi.sdk.apollo.ApolloModule();
            }
        });
        register(com.didi.sdk.module.ModuleInitializer.class, com.didi.sdk.feature.ModuleImpl.class, new Callable<com.didi.sdk.feature.ModuleImpl>() {
            @Override
            public com.didi.sdk.feature.ModuleImpl call() throws Exception {
               return new com.didi.sdk.feature.ModuleImpl();
            }
        });
        register(com.didi.sdk.envsetbase.toolbase.EnvTool.class, com.didi.pay.PayEnvTool.class, new Callable<com.didi.pay.PayEnvTool>() {
            @Override
            public com.didi.pay.PayEnvTool call() throws Exception {
               return new com.didi.pay.PayEnvTool();
            }
        });
        register(com.didi.sdk.push.ISetting.class, com.didi.sdk.push.PushCommonAdapterSetting.class, new Callable<com.didi.sdk.push.PushCommonAdapterSetting>() {
            @Override
            public com.didi.sdk.push.PushCommonAdapterSetting call() throws Exception {
               return new com.didi.sdk.push.PushCommonAdapterSetting();
            }
        });
        // PushConnectionListener receives PushAuxiliaryController and then
        // PushReConnectionHandler.
        register(com.didi.sdk.push.PushConnectionListener.class, com.didi.sdk.push.PushAuxiliaryController.class, new Callable<com.didi.sdk.push.PushAuxiliaryController>() {
            @Override
            public com.didi.sdk.push.PushAuxiliaryController call() throws Exception {
               return new com.didi.sdk.push.PushAuxiliaryController();
            }
        });
        register(com.didi.sdk.push.PushConnectionListener.class, com.didi.sdk.push.PushReConnectionHandler.class, new Callable<com.didi.sdk.push.PushReConnectionHandler>() {
            @Override
            public com.didi.sdk.push.PushReConnectionHandler call() throws Exception {
               return new com.didi.sdk.push.PushReConnectionHandler();
            }
        });
        // LogEventListener receives three providers: LogEventStateHandler, LogEventHandler and
        // LogUploadHandler, in that order.
        register(com.didi.sdk.push.log.LogEventListener.class, com.didi.sdk.push.ui.LogEventStateHandler.class, new Callable<com.didi.sdk.push.ui.LogEventStateHandler>() {
            @Override
            public com.didi.sdk.push.ui.LogEventStateHandler call() throws Exception {
               return new com.didi.sdk.push.ui.LogEventStateHandler();
            }
        });
        register(com.didi.sdk.push.log.LogEventListener.class, com.didi.sdk.push.LogEventHandler.class, new Callable<com.didi.sdk.push.LogEventHandler>() {
            @Override
            public com.didi.sdk.push.LogEventHandler call() throws Exception {
               return new com.didi.sdk.push.LogEventHandler();
            }
        });
        // First registration of LogUploadHandler, as the third LogEventListener entry. The next
        // registration puts the same class under a second key.
        register(com.didi.sdk.push.log.LogEventListener.class, com.didi.sdk.push.LogUploadHandler.class, new Callable<com.didi.sdk.push.LogUploadHandler>() {
            @Override
            public com.didi.sdk.push.LogUploadHandler call() throws Exception {
               return new com.didi.sdk.push.LogUploadHandler();
            }
        });
        // Makes LogUploadHandler appear in both get(LogEventListener.class) and
        // get(LogupBindListener.class). Its factory entry now holds this Callable. Each
        // newProvider call builds a separate instance, so the two services share no object through
        // this registry.
        register(com.didi.sdk.push.proxy.LogupBindListener.class, com.didi.sdk.push.LogUploadHandler.class, new Callable<com.didi.sdk.push.LogUploadHandler>() {
            @Override
            public com.didi.sdk.push.LogUploadHandler call() throws Exception {
               return new com.didi.sdk.push.LogUploadHandler();
            }
        });
        // LoginService receives a single provider, from the passport package.
        register(com.quavinex.blackhorse.baseservice.account.LoginService.class, com.quavinex.blackhorse.baseservice.impl.passport.PassportService.class, new Callable<com.quavinex.blackhorse.baseservice.impl.passport.PassportService>() {
            @Override
            public com.quavinex.blackhorse.baseservice.impl.passport.PassportService call() throws Exception {
               return new com.quavinex.blackhorse.baseservice.impl.passport.PassportService();
            }
        });
        // Nested interfaces such as LoginListeners.LoginCallback work as keys like any other class
        // literal. Here and on the next registration, each nested type gets its own one-element
        // set.
        register(com.didi.unifylogin.listener.LoginListeners.LoginCallback.class, com.didi.unifylogin.api.LoginCallbackImpl.class, new Callable<com.didi.unifylogin.api.LoginCallbackImpl>() {
            @Override
            public com.didi.unifylogin.api.LoginCallbackImpl call() throws Exception {
               return new com.didi.unifylogin.api.LoginCallbackImpl();
            }
        });
        register(com.didi.unifylogin.listener.LoginListeners.StateListener.class, com.didi.unifylogin.api.LoginStateListenerImpl.class, new Callable<com.didi.unifylogin.api.LoginStateListenerImpl>() {
            @Override
            public com.didi.unifylogin.api.LoginStateListenerImpl call() throws Exception {
               return new com.didi.unifylogin.api.LoginStateListenerImpl();
            }
        });
        // The unifylogin AccountService, separate from the AccountService in
        // com.quavinex.blackhorse.baseservice.account registered later.
        register(com.didi.unifylogin.api.AccountService.class, com.didi.unifylogin.api.AccountServiceImpl.class, new Callable<com.didi.unifylogin.api.AccountServiceImpl>() {
            @Override
            public com.didi.unifylogin.api.AccountServiceImpl call() throws Exception {
               return new com.didi.unifylogin.api.AccountServiceImpl();
            }
        });
        // The unifylogin SessionService, a different key from the ammox SessionService, which has
        // two providers.
        register(com.didi.unifylogin.api.SessionService.class, com.didi.unifylogin.api.SessionServiceImpl.class, new Callable<com.didi.unifylogin.api.SessionServiceImpl>() {
            @Override
            public com.didi.unifylogin.api.SessionServiceImpl call() throws Exception {
               return new com.didi.unifylogin.api.SessionServiceImpl();
            }
        });
        // RpcClientFactory receives a single provider.
        register(com.didichuxing.foundation.rpc.RpcClientFactory.class, com.didichuxing.foundation.net.rpc.http.HttpRpcClientFactory.class, new Callable<com.didichuxing.foundation.net.rpc.http.HttpRpcClientFactory>() {
            @Override
            public com.didichuxing.foundation.net.rpc.http.HttpRpcClientFactory call() throws Exception {
               return new com.didichuxing.foundation.net.rpc.http.HttpRpcClientFactory();
            }
        });
        // Opens the RpcInterceptor set of eight providers, AuthInterceptor first and
        // SignInterceptor last. Nothing in this class sorts or ranks providers, so reordering
        // these lines changes the order in which get returns them.
        register(com.didichuxing.foundation.rpc.RpcInterceptor.class, com.didi.security.wireless.adapter.AuthInterceptor.class, new Callable<com.didi.security.wireless.adapter.AuthInterceptor>() {
            @Override
            public com.didi.security.wireless.adapter.AuthInterceptor call() throws Exception {
               return new com.didi.security.wireless.adapter.AuthInterceptor();
            }
        });
        register(com.didichuxing.foundation.rpc.RpcInterceptor.class, com.didi.pay.net.CashierInterception.class, new Callable<com.didi.pay.net.CashierInterception>() {
            @Override
            public com.didi.pay.net.CashierInterception call() throws Exception {
               return new com.didi.pay.net.CashierInterception();
            }
        });
        register(com.didichuxing.foundation.rpc.RpcInterceptor.class, com.didi.unifylogin.base.net.LoginNetInterceptor.class, new Callable<com.didi.unifylogin.base.net.LoginNetInterceptor>() {
            @Override
            public com.didi.unifylogin.base.net.LoginNetInterceptor call() throws Exception {
               return new com.didi.unifylogin.base.net.LoginNetInterceptor();
            }
        });
        // Fourth of the eight RpcInterceptor entries. It and the two after it come from the
        // com.quavinex.blackhorse package; the set interleaves providers from several package
        // trees in line order.
        register(com.didichuxing.foundation.rpc.RpcInterceptor.class, com.quavinex.blackhorse.VisitorModeNetInterceptor.class, new Callable<com.quavinex.blackhorse.VisitorModeNetInterceptor>() {
            @Override
            public com.quavinex.blackhorse.VisitorModeNetInterceptor call() throws Exception {
               return new com.quavinex.blackhorse.VisitorModeNetInterceptor();
            }
        });
        register(com.didichuxing.foundation.rpc.RpcInterceptor.class, com.quavinex.blackhorse.BackgroundNetInterceptor.class, new Callable<com.quavinex.blackhorse.BackgroundNetInterceptor>() {
            @Override
            public com.quavinex.blackhorse.BackgroundNetInterceptor call() throws Exception {
               return new com.quavinex.blackhorse.BackgroundNetInterceptor();
            }
        });
        register(com.didichuxing.foundation.rpc.RpcInterceptor.class, com.quavinex.blackhorse.UserAgentInterceptor.class, new Callable<com.quavinex.blackhorse.UserAgentInterceptor>() {
            @Override
            public com.quavinex.blackhorse.UserAgentInterceptor call() throws Exception {
               return new com.quavinex.blackhorse.UserAgentInterceptor();
            }
        });
        register(com.didichuxing.foundation.rpc.RpcInterceptor.class, com.didichuxing.security.challenge.DiChallengeInterceptor.class, new Callable<com.didichuxing.security.challenge.DiChallengeInterceptor>() {
            @Override
            public com.didichuxing.security.challenge.DiChallengeInterceptor call() throws Exception {
               return new com.didichuxing.security.challenge.DiChallengeInterceptor();
            }
        });
        // Eighth and last RpcInterceptor entry of this block.
        register(com.didichuxing.foundation.rpc.RpcInterceptor.class, com.didi.security.wireless.adapter.SignInterceptor.class, new Callable<com.didi.security.wireless.adapter.SignInterceptor>() {
            @Override
            public com.didi.security.wireless.adapter.SignInterceptor call() throws Exception {
               return new com.didi.security.wireless.adapter.SignInterceptor();
            }
        });
        // FoundationFactory receives HttpRpcDefaults and then HttpRpcExtras.
        register(com.didichuxing.foundation.util.FoundationFactory.class, com.didichuxing.foundation.net.rpc.http.HttpRpcDefaults.class, new Callable<com.didichuxing.foundation.net.rpc.http.HttpRpcDefaults>() {
            @Override
            public com.didichuxing.foundation.net.rpc.http.HttpRpcDefaults call() throws Exception {
               return new com.didichuxing.foundation.net.rpc.http.HttpRpcDefaults();
            }
        });
        register(com.didichuxing.foundation.util.FoundationFactory.class, com.didichuxing.foundation.net.rpc.http.HttpRpcExtras.class, new Callable<com.didichuxing.foundation.net.rpc.http.HttpRpcExtras>() {
            @Override
            public com.didichuxing.foundation.net.rpc.http.HttpRpcExtras call() throws Exception {
               return new com.didichuxing.foundation.net.rpc.http.HttpRpcExtras();
            }
        });
        // SwarmComponent, IMFENetworkService and IMFETrackService on this and the next two
        // registrations each receive one provider.
        register(com.didichuxing.swarm.api.SwarmComponent.class, com.didi.sdk.app.swarm.SwarmServiceImpl.class, new Callable<com.didi.sdk.app.swarm.SwarmServiceImpl>() {
            @Override
            public com.didi.sdk.app.swarm.SwarmServiceImpl call() throws Exception {
               return new com.didi.sdk.app.swarm.SwarmServiceImpl();
            }
        });
        register(com.valrelin.service.IMFENetworkService.class, com.valrelin.adapter.psnger.bridge.hummer.MFENetworkService.class, new Callable<com.valrelin.adapter.psnger.bridge.hummer.MFENetworkService>() {
            @Override
            public com.valrelin.adapter.psnger.bridge.hummer.MFENetworkService call() throws Exception {
               return new com.valrelin.adapter.psnger.bridge.hummer.MFENetworkService();
            }
        });
        register(com.valrelin.service.IMFETrackService.class, com.valrelin.adapter.psnger.bridge.hummer.MFETrackService.class, new Callable<com.valrelin.adapter.psnger.bridge.hummer.MFETrackService>() {
            @Override
            public com.valrelin.adapter.psnger.bridge.hummer.MFETrackService call() throws Exception {
               return new com.valrelin.adapter.psnger.bridge.hummer.MFETrackService();
            }
        });
        // The BluetoothService in com.quavinex.blackhorse.baseservice.bluetooth, a key separate
        // from the ammox one registered earlier.
        register(com.quavinex.blackhorse.baseservice.bluetooth.BluetoothService.class, com.quavinex.blackhorse.baseservice.impl.bluetooth.BluetoothServiceImpl.class, new Callable<com.quavinex.blackhorse.baseservice.impl.bluetooth.BluetoothServiceImpl>() {
            @Override
            public com.quavinex.blackhorse.baseservice.impl.bluetooth.BluetoothServiceImpl call() throws Exception {
               return new com.quavinex.blackhorse.baseservice.impl.bluetooth.BluetoothServiceImpl();
            }
        });
        register(com.quavinex.blackhorse.baseservice.dialog.DialogService.class, com.quavinex.blackhorse.baseservice.impl.dialog.DialogServiceImpl.class, new Callable<com.quavinex.blackhorse.baseservice.impl.dialog.DialogServiceImpl>() {
            @Override
            public com.quavinex.blackhorse.baseservice.impl.dialog.DialogServiceImpl call() throws Exception {
               return new com.quavinex.blackhorse.baseservice.impl.dialog.DialogServiceImpl();
            }
        });
        // FaceService receives one provider. It is a separate key from FaceSdkService, so neither
        // set includes the other's class.
        register(com.didi.bike.ammox.biz.face.FaceService.class, com.didi.bike.ammox.biz.face.FaceServiceImpl.class, new Callable<com.didi.bike.ammox.biz.face.FaceServiceImpl>() {
            @Override
            public com.didi.bike.ammox.biz.face.FaceServiceImpl call() throws Exception {
               return new com.didi.bike.ammox.biz.face.FaceServiceImpl();
            }
        });
        register(com.quavinex.blackhorse.baseservice.marker.MarkerService.class, com.quavinex.blackhorse.baseservice.impl.marker.MarkerServiceImpl.class, new Callable<com.quavinex.blackhorse.baseservice.impl.marker.MarkerServiceImpl>() {
            @Override
            public com.quavinex.blackhorse.baseservice.impl.marker.MarkerServiceImpl call() throws Exception {
               return new com.quavinex.blackhorse.baseservice.impl.marker.MarkerServiceImpl();
            }
        });
        register(com.quavinex.blackhorse.baseservice.imageloader.ImageLoaderService.class, com.quavinex.blackhorse.baseservice.impl.imageloader.ImageLoaderServiceImpl.class, new Callable<com.quavinex.blackhorse.baseservice.impl.imageloader.ImageLoaderServiceImpl>() {
            @Override
            public com.quavinex.blackhorse.baseservice.impl.imageloader.ImageLoaderServiceImpl call() throws Exception {
               return new com.quavinex.blackhorse.baseservice.impl.imageloader.ImageLoaderServiceImpl();
            }
        });
        // PushClient receives one provider from a client subpackage. That subpackage also supplies
        // the quavinex PushService provider further down, under a different key.
        register(com.quavinex.blackhorse.baseservice.impl.push.PushClient.class, com.quavinex.blackhorse.baseservice.impl.push.client.PushClientImpl.class, new Callable<com.quavinex.blackhorse.baseservice.impl.push.client.PushClientImpl>() {
            @Override
            public com.quavinex.blackhorse.baseservice.impl.push.client.PushClientImpl call() throws Exception {
               return new com.quavinex.blackhorse.baseservice.impl.push.client.PushClientImpl();
            }
        });
        register(com.quavinex.blackhorse.baseservice.impl.qrcode.QRCodeDecoder.class, com.quavinex.blackhorse.baseservice.impl.qrcode.QRCodeDecoderImpl.class, new Callable<com.quavinex.blackhorse.baseservice.impl.qrcode.QRCodeDecoderImpl>() {
            @Override
            public com.quavinex.blackhorse.baseservice.impl.qrcode.QRCodeDecoderImpl call() throws Exception {
               return new com.quavinex.blackhorse.baseservice.impl.qrcode.QRCodeDecoderImpl();
            }
        });
        register(com.quavinex.blackhorse.baseservice.map.MapService.class, com.quavinex.blackhorse.baseservice.impl.map.MapServiceImpl.class, new Callable<com.quavinex.blackhorse.baseservice.impl.map.MapServiceImpl>() {
            @Override
            public com.quavinex.blackhorse.baseservice.impl.map.MapServiceImpl call() throws Exception {
               return new com.quavinex.blackhorse.baseservice.impl.map.MapServiceImpl();
            }
        });
        register(com.quavinex.blackhorse.baseservice.notification.NotificationService.class, com.quavinex.blackhorse.baseservice.impl.notification.NotificationServiceImpl.class, new Callable<com.quavinex.blackhorse.baseservice.impl.notification.NotificationServiceImpl>() {
            @Override
            public com.quavinex.blackhorse.baseservice.impl.notification.NotificationServiceImpl call() throws Exception {
               return new com.quavinex.blackhorse.baseservice.impl.notification.NotificationServiceImpl();
            }
        });
        // The AccountService in com.quavinex.blackhorse.baseservice.account, a key separate from
        // the unifylogin one.
        register(com.quavinex.blackhorse.baseservice.account.AccountService.class, com.quavinex.blackhorse.baseservice.impl.account.AccountServiceImpl.class, new Callable<com.quavinex.blackhorse.baseservice.impl.account.AccountServiceImpl>() {
            @Override
            public com.quavinex.blackhorse.baseservice.impl.account.AccountServiceImpl call() throws Exception {
               return new com.quavinex.blackhorse.baseservice.impl.account.AccountServiceImpl();
            }
        });
        register(com.quavinex.blackhorse.baseservice.payment.PayService.class, com.quavinex.blackhorse.baseservice.impl.payment.PaymentServiceImpl.class, new Callable<com.quavinex.blackhorse.baseservice.impl.payment.PaymentServiceImpl>() {
            @Override
            public com.quavinex.blackhorse.baseservice.impl.payment.PaymentServiceImpl call() throws Exception {
               return new com.quavinex.blackhorse.baseservice.impl.payment.PaymentServiceImpl();
            }
        });
        // The quavinex PermissionService, separate from the ammox PermissionService.
        register(com.quavinex.blackhorse.baseservice.permission.PermissionService.class, com.quavinex.blackhorse.baseservice.impl.permission.PermissionServiceImpl.class, new Callable<com.quavinex.blackhorse.baseservice.impl.permission.PermissionServiceImpl>() {
            @Override
            public com.quavinex.blackhorse.baseservice.impl.permission.PermissionServiceImpl call() throws Exception {
               return new com.quavinex.blackhorse.baseservice.impl.permission.PermissionServiceImpl();
            }
        });
        // Third PushService key in this block, with its provider from the same client subpackage
        // as PushClientImpl.
        register(com.quavinex.blackhorse.baseservice.push.PushService.class, com.quavinex.blackhorse.baseservice.impl.push.client.PushServiceImpl.class, new Callable<com.quavinex.blackhorse.baseservice.impl.push.client.PushServiceImpl>() {
            @Override
            public com.quavinex.blackhorse.baseservice.impl.push.client.PushServiceImpl call() throws Exception {
               return new com.quavinex.blackhorse.baseservice.impl.push.client.PushServiceImpl();
            }
        });
        register(com.quavinex.blackhorse.baseservice.qr.QRService.class, com.quavinex.blackhorse.baseservice.impl.qrcode.QRServiceImpl.class, new Callable<com.quavinex.blackhorse.baseservice.impl.qrcode.QRServiceImpl>() {
            @Override
            public com.quavinex.blackhorse.baseservice.impl.qrcode.QRServiceImpl call() throws Exception {
               return new com.quavinex.blackhorse.baseservice.impl.qrcode.QRServiceImpl();
            }
        });
        // The quavinex ShareService, separate from the ammox ShareService and from ShareHandler.
        register(com.quavinex.blackhorse.baseservice.share.ShareService.class, com.quavinex.blackhorse.baseservice.impl.share.ShareServiceImpl.class, new Callable<com.quavinex.blackhorse.baseservice.impl.share.ShareServiceImpl>() {
            @Override
            public com.quavinex.blackhorse.baseservice.impl.share.ShareServiceImpl call() throws Exception {
               return new com.quavinex.blackhorse.baseservice.impl.share.ShareServiceImpl();
            }
        });
        // Second provider in the ToastService set, after the ammox ToastServiceImpl.
        // get(ToastService.class) now returns two classes, both named ToastServiceImpl, from
        // different packages.
        register(com.quavinex.blackhorse.baseservice.toast.ToastService.class, com.quavinex.blackhorse.baseservice.impl.toast.ToastServiceImpl.class, new Callable<com.quavinex.blackhorse.baseservice.impl.toast.ToastServiceImpl>() {
            @Override
            public com.quavinex.blackhorse.baseservice.impl.toast.ToastServiceImpl call() throws Exception {
               return new com.quavinex.blackhorse.baseservice.impl.toast.ToastServiceImpl();
            }
        });
        register(com.quavinex.blackhorse.baseservice.upload.UploadService.class, com.quavinex.blackhorse.baseservice.impl.upload.UploadServiceImpl.class, new Callable<com.quavinex.blackhorse.baseservice.impl.upload.UploadServiceImpl>() {
            @Override
            public com.quavinex.blackhorse.baseservice.impl.upload.UploadServiceImpl call() throws Exception {
               return new com.quavinex.blackhorse.baseservice.impl.upload.UploadServiceImpl();
            }
        });
        // The quavinex VibrateService, separate from the ammox one.
        register(com.quavinex.blackhorse.baseservice.vibrate.VibrateService.class, com.quavinex.blackhorse.baseservice.impl.vibrate.VibrateServiceImpl.class, new Callable<com.quavinex.blackhorse.baseservice.impl.vibrate.VibrateServiceImpl>() {
            @Override
            public com.quavinex.blackhorse.baseservice.impl.vibrate.VibrateServiceImpl call() throws Exception {
               return new com.quavinex.blackhorse.baseservice.impl.vibrate.VibrateServiceImpl();
            }
        });
        // WebViewHandler receives four providers: NavigationHandler, LocationHandler,
        // AccountHandler and PhotoHandler, in that order.
        register(com.quavinex.blackhorse.baseservice.webview.WebViewHandler.class, com.quavinex.blackhorse.ui.webview.handler.NavigationHandler.class, new Callable<com.quavinex.blackhorse.ui.webview.handler.NavigationHandler>() {
            @Override
            public com.quavinex.blackhorse.ui.webview.handler.NavigationHandler call() throws Exception {
               return new com.quavinex.blackhorse.ui.webview.handler.NavigationHandler();
            }
        });
        register(com.quavinex.blackhorse.baseservice.webview.WebViewHandler.class, com.quavinex.blackhorse.ui.webview.handler.LocationHandler.class, new Callable<com.quavinex.blackhorse.ui.webview.handler.LocationHandler>() {
            @Override
            public com.quavinex.blackhorse.ui.webview.handler.LocationHandler call() throws Exception {
               return new com.quavinex.blackhorse.ui.webview.handler.LocationHandler();
            }
        });
        register(com.quavinex.blackhorse.baseservice.webview.WebViewHandler.class, com.quavinex.blackhorse.ui.webview.handler.AccountHandler.class, new Callable<com.quavinex.blackhorse.ui.webview.handler.AccountHandler>() {
            @Override
            public com.quavinex.blackhorse.ui.webview.handler.AccountHandler call() throws Exception {
               return new com.quavinex.blackhorse.ui.webview.handler.AccountHandler();
            }
        });
        register(com.quavinex.blackhorse.baseservice.webview.WebViewHandler.class, com.quavinex.blackhorse.ui.webview.handler.PhotoHandler.class, new Callable<com.quavinex.blackhorse.ui.webview.handler.PhotoHandler>() {
            @Override
            public com.quavinex.blackhorse.ui.webview.handler.PhotoHandler call() throws Exception {
               return new com.quavinex.blackhorse.ui.webview.handler.PhotoHandler();
            }
        });
        // The WebViewService in com.quavinex.blackhorse.baseservice.webview. It is separate from
        // the ammox WebViewService and WebViewService2, so the block ends with three WebView
        // service keys of one provider each.
        register(com.quavinex.blackhorse.baseservice.webview.WebViewService.class, com.quavinex.blackhorse.baseservice.impl.webview.WebViewServiceImpl.class, new Callable<com.quavinex.blackhorse.baseservice.impl.webview.WebViewServiceImpl>() {
            @Override
            public com.quavinex.blackhorse.baseservice.impl.webview.WebViewServiceImpl call() throws Exception {
               return new com.quavinex.blackhorse.baseservice.impl.webview.WebViewServiceImpl();
            }
        });
        // AppInitTask receives five providers, in the order ConfigInitTask, PushInitTask,
        // AnalyticsInitTask, MapInitTask, LoginInitTask. Nothing here runs them; the set only
        // records that sequence for whoever iterates it.
        register(com.quavinex.blackhorse.biz.task2.AppInitTask.class, com.quavinex.blackhorse.biz.init.task.ConfigInitTask.class, new Callable<com.quavinex.blackhorse.biz.init.task.ConfigInitTask>() {
            @Override
            public com.quavinex.blackhorse.biz.init.task.ConfigInitTask call() throws Exception {
               return new com.quavinex.blackhorse.biz.init.task.ConfigInitTask();
            }
        });
        register(com.quavinex.blackhorse.biz.task2.AppInitTask.class, com.quavinex.blackhorse.biz.init.task.PushInitTask.class, new Callable<com.quavinex.blackhorse.biz.init.task.PushInitTask>() {
            @Override
            public com.quavinex.blackhorse.biz.init.task.PushInitTask call() throws Exception {
               return new com.quavinex.blackhorse.biz.init.task.PushInitTask();
            }
        });
        register(com.quavinex.blackhorse.biz.task2.AppInitTask.class, com.quavinex.blackhorse.biz.init.task.AnalyticsInitTask.class, new Callable<com.quavinex.blackhorse.biz.init.task.AnalyticsInitTask>() {
            @Override
            public com.quavinex.blackhorse.biz.init.task.AnalyticsInitTask call() throws Exception {
               return new com.quavinex.blackhorse.biz.init.task.AnalyticsInitTask();
            }
        });
        register(com.quavinex.blackhorse.biz.task2.AppInitTask.class, com.quavinex.blackhorse.biz.init.task.MapInitTask.class, new Callable<com.quavinex.blackhorse.biz.init.task.MapInitTask>() {
            @Override
            public com.quavinex.blackhorse.biz.init.task.MapInitTask call() throws Exception {
               return new com.quavinex.blackhorse.biz.init.task.MapInitTask();
            }
        });
        register(com.quavinex.blackhorse.biz.task2.AppInitTask.class, com.quavinex.blackhorse.biz.init.task.LoginInitTask.class, new Callable<com.quavinex.blackhorse.biz.init.task.LoginInitTask>() {
            @Override
            public com.quavinex.blackhorse.biz.init.task.LoginInitTask call() throws Exception {
               return new com.quavinex.blackhorse.biz.init.task.LoginInitTask();
            }
        });
        // MenuItem receives five providers, in the order WalletItem, TripsItem, SettingsItem,
        // SafeCenterItem, BehaviorScoreItem.
        register(com.quavinex.blackhorse.ui.sidemenu.item.MenuItem.class, com.quavinex.blackhorse.ui.sidemenu.item.WalletItem.class, new Callable<com.quavinex.blackhorse.ui.sidemenu.item.WalletItem>() {
            @Override
            public com.quavinex.blackhorse.ui.sidemenu.item.WalletItem call() throws Exception {
               return new com.quavinex.blackhorse.ui.sidemenu.item.WalletItem();
            }
        });
        register(com.quavinex.blackhorse.ui.sidemenu.item.MenuItem.class, com.quavinex.blackhorse.ui.sidemenu.item.TripsItem.class, new Callable<com.quavinex.blackhorse.ui.sidemenu.item.TripsItem>() {
            @Override
            public com.quavinex.blackhorse.ui.sidemenu.item.TripsItem call() throws Exception {
               return new com.quavinex.blackhorse.ui.sidemenu.item.TripsItem();
            }
        });
        register(com.quavinex.blackhorse.ui.sidemenu.item.MenuItem.class, com.quavinex.blackhorse.ui.sidemenu.item.SettingsItem.class, new Callable<com.quavinex.blackhorse.ui.sidemenu.item.SettingsItem>() {
            @Override
            public com.quavinex.blackhorse.ui.sidemenu.item.SettingsItem call() throws Exception {
               return new com.quavinex.blackhorse.ui.sidemenu.item.SettingsItem();
            }
        });
        register(com.quavinex.blackhorse.ui.sidemenu.item.MenuItem.class, com.quavinex.blackhorse.ui.sidemenu.item.SafeCenterItem.class, new Callable<com.quavinex.blackhorse.ui.sidemenu.item.SafeCenterItem>() {
            @Override
            public com.quavinex.blackhorse.ui.sidemenu.item.SafeCenterItem call() throws Exception {
               return new com.quavinex.blackhorse.ui.sidemenu.item.SafeCenterItem();
            }
        });
        register(com.quavinex.blackhorse.ui.sidemenu.item.MenuItem.class, com.quavinex.blackhorse.ui.sidemenu.item.BehaviorScoreItem.class, new Callable<com.quavinex.blackhorse.ui.sidemenu.item.BehaviorScoreItem>() {
            @Override
            public com.quavinex.blackhorse.ui.sidemenu.item.BehaviorScoreItem call() throws Exception {
               return new com.quavinex.blackhorse.ui.sidemenu.item.BehaviorScoreItem();
            }
        });
        // SmallFaceFrame and LogPrinter, on the next registration, each receive a single provider.
        register(com.quavinex.blackhorse.ui.smallface.SmallFaceFrame.class, com.quavinex.blackhorse.ui.smallface.SmallFaceFrameImpl.class, new Callable<com.quavinex.blackhorse.ui.smallface.SmallFaceFrameImpl>() {
            @Override
            public com.quavinex.blackhorse.ui.smallface.SmallFaceFrameImpl call() throws Exception {
               return new com.quavinex.blackhorse.ui.smallface.SmallFaceFrameImpl();
            }
        });
        register(com.quavinex.blackhorse.utils.log.LogPrinter.class, com.quavinex.blackhorse.logger.AppLogPrinter.class, new Callable<com.quavinex.blackhorse.logger.AppLogPrinter>() {
            @Override
            public com.quavinex.blackhorse.logger.AppLogPrinter call() throws Exception {
               return new com.quavinex.blackhorse.logger.AppLogPrinter();
            }
        });
        // Last registration of this block, under the okhttp3 Interceptor imported at the top, a
        // key separate from com.didi.aoe.core.Interceptor. The next static initializer, which
        // calls ServiceIndex.registerAll, runs only after this line, because static initializers
        // run in source order.
        register(Interceptor.class, com.didi.pay.net.Ok3CashierInterception.class, new Callable<com.didi.pay.net.Ok3CashierInterception>() {
            @Override
            public com.didi.pay.net.Ok3CashierInterception call() throws Exception {
               return new com.didi.pay.net.Ok3CashierInterception();
            }
        });
    }
    static {
        // The providers that the static block above does not name.
        ServiceIndex.registerAll();
    }
}
