package com.quavinex.blackhorse.ui.unlock;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import com.didi.ride.ui.onservice.RideOnServiceFragment;
import com.didi.ride.ui.unlock.RideUnlockFragment;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quavinex.blackhorse.BlackHorseActivity;
import com.quavinex.blackhorse.BlackHorseApplication;
import com.quavinex.blackhorse.ProgramRun;
import com.quavinex.blackhorse.ShadowMMKV;
import com.quavinex.blackhorse.ui.R;

import backend.BackendStandIn;
import backend.BackendState;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 6 with the camera allowed before the scan page opens (a class of its own, since a sign-in stays with the test
 * process): the camera starts, and the QR code the rider holds up to it (a picture the test makes, named by the
 * setting camera.picture) is read by the page's decoder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BlackHorseApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class CameraScanTest {

    @After
    public void close() {
        System.clearProperty("camera.picture");
        ProgramRun.stop();
    }

    /**
     * The scan page's preview shows and its back arrow leads home; the scan page opened again reads the code of
     * e-bike 800000006 held up to the camera, which unlocks it: the riding page shows it.
     */
    @Test
    public void theCodeHeldUpToTheCameraUnlocksItsBike() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        BlackHorseActivity main = RideJobsTest.startAt(39.9800, 116.3000);
        RideJobsTest.signIn("13800005555");
        BackendStandIn.state().vehicles.put("800000006", new BackendState.Vehicle("800000006", 39.9801, 116.3001, 80));
        View page = KnownCodeRideTest.scanNear(main, "800000006").getView();
        RideJobsTest.await("the camera's preview", () -> page.findViewById(R.id.preview_mask).isShown() ? null : true);
        ProgramRun.tap(page.findViewById(R.id.title_bar).findViewById(R.id.left_icon));
        ProgramRun.tap(main.findViewById(R.id.bh_home_scan));
        View again = RideJobsTest.await("a new scan page", () -> {
            ScannerFragment scanner = RideJobsTest.find(main.getSupportFragmentManager(), ScannerFragment.class);
            return scanner != null && scanner.getView() != page ? scanner.getView() : null;
        });
        RideJobsTest.await("the camera's preview again", () -> again.findViewById(R.id.preview_mask).isShown() ? null : true);

        BitMatrix code = new QRCodeWriter().encode("https://scan.example/hm?vehicleId=800000006", BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage picture = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                picture.setRGB(x, y, code.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bike-code.png");
        ImageIO.write(picture, "png", file);
        System.setProperty("camera.picture", file.getPath());
        RideJobsTest.await("the unlock page", () -> RideJobsTest.find(main.getSupportFragmentManager(), RideUnlockFragment.class));
        RideOnServiceFragment riding = RideJobsTest.await("the riding page", () -> RideJobsTest.find(main.getSupportFragmentManager(), RideOnServiceFragment.class));
        RideJobsTest.await("the bike's number on the riding page",
                () -> RideJobsTest.texts(riding.getView()).contains("No.800000006") ? true : null);
    }
}
