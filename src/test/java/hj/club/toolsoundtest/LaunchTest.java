/*
 * Robolectric tests of the start-up path through LogoActivity. They cover the first-launch tip,
 * the permission request and the hand-over to MainActivity with the place found from the last GPS
 * location. DataShare's "first" flag selects the first-launch path. The permissions granted to the
 * shadow application decide whether the request is made at all. The PlaceGeocoder shadow answers
 * every Geocoder the app builds, so the place is fixed whatever the coordinates.
 */
package hj.club.toolsoundtest;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;


import hj.club.soundtest.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LaunchTest.PlaceGeocoder.class)
public class LaunchTest {
    /**
     * assertArrayEquals compares order too, so this must list the permissions in the order
     * LogoActivity requests them.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_FINE_LOCATION};

    /** The app creates its own Geocoder, so the place comes from this shadow. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setAddressLine(0, "在北京市海淀区中关村");
            return Collections.singletonList(address);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> main;

    @After
    public void tearDown() {
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    @Test
    public void firstLaunchShowsTipThenAsksPermissionsThenOpensMain() {
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        ShadowActivity shadowLogo = shadowOf(logo);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Showing the tip already records that the first launch has happened.
        assertEquals(1, DataShare.getValue("first"));

        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // Confirming the tip triggers the permission request.
        assertArrayEquals(PERMISSIONS, shadowLogo.getLastRequestedPermission().requestedPermissions);
        // All four denied still leads on to MainActivity.
        logo.onRequestPermissionsResult(1, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        Intent next = shadowLogo.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(logo.isFinishing());
    }

    @Test
    public void laterLaunchWithPermissionsGoesThroughSplashAndCarriesThePlace() {
        DataShare.putValue("first", 1);
        // With every permission granted, no request is made and no dialog appears.
        shadowOf(app).grantPermissions(PERMISSIONS);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.98);
        fix.setLongitude(116.31);
        // The last known GPS location is what gets turned into an address.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        // Drains the work LogoActivity has posted to the main looper before the next intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() == null);
        Intent next = shadowOf(logo).getNextStartedActivity();
        // The extra carries the geocoder's first address line unchanged.
        assertEquals("在北京市海淀区中关村", next.getStringExtra("location_str"));

        main = Robolectric.buildActivity(MainActivity.class, next).setup();
        TextView place = main.get().findViewById(R.id.location_text_view);
        // MainActivity shows that line without its first character.
        assertEquals("北京市海淀区中关村", place.getText().toString());
    }

    @Test
    public void laterLaunchWithoutPermissionsAsksThemThenOpensMain() {
        DataShare.putValue("first", 1);
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        assertArrayEquals(PERMISSIONS, shadowOf(logo).getLastRequestedPermission().requestedPermissions);
        // The logo screen stays open until the permission answer arrives.
        assertTrue(!logo.isFinishing());

        logo.onRequestPermissionsResult(1, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // All granted also opens MainActivity and finishes the logo screen.
        assertEquals(MainActivity.class.getName(), shadowOf(logo).getNextStartedActivity().getComponent().getClassName());
        assertTrue(logo.isFinishing());
    }
}
