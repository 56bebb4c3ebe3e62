/*
 * Checks the rate-prompt counter that checkRateMe keeps in a record store, and the alert that
 * comes up on the fifth call. The MIDlet starts once, without ad settings, and stays shared by
 * both tests. The store is deleted before each test so every count starts from nothing.
 * countToPrompt brings both tests to the same point: four silent calls, then the prompt with its
 * two commands. Each test then picks one command and checks the count it saves.
 */
package Physics;

import static Physics.MidletHarness.*;
import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.lcdui.Alert;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.RateDialog;

/** The rate prompt that every fifth round end brings up. */
public class RateMeTest {

    /**
     * Store read back through RateDialog.readRecord, whose element 0 holds the count.
     */
    static final String STORE = "RameMyAppBasketball";
    static ApplicationMidlet midlet;

    @BeforeClass
    public static void startGame() throws Exception {
        midlet = (ApplicationMidlet) start(jadWithout("Ad-Image", "Ad-URL"), "Physics.ApplicationMidlet");
        assertTrue(waitFor(() -> current() instanceof MainCanvas, 5000));
    }

    @Before
    public void clearCount() {
        try {
            // Deleting a store that does not exist throws, so the exception is swallowed and a
            // fresh run still starts at zero.
            RecordStore.deleteRecordStore(STORE);
        } catch (Exception e) {
        }
    }

    private static void countToPrompt() throws Exception {
        for (int i = 1; i <= 4; i++) {
            midlet.checkRateMe();
            assertEquals(i, RateDialog.readRecord(STORE)[0]);
            // The pause gives an alert shown late a chance to appear, so the assertFalse that
            // follows means something.
            Thread.sleep(100);
            assertFalse(current() instanceof Alert);
        }
        midlet.checkRateMe();
        assertTrue(waitFor(() -> current() instanceof Alert, 5000));
        // List equality is ordered, so the commands must appear in exactly this order.
        assertEquals(Arrays.asList("Rate Now", "Cancel"), commands());
    }

    @Test
    public void fifthCountShowsPromptAndCancelSavesZero() throws Exception {
        countToPrompt();
        choose("Cancel");
        // Cancel resets the saved count to zero rather than leaving it at 5.
        assertEquals(0, RateDialog.readRecord(STORE)[0]);
        assertTrue(waitFor(() -> current() instanceof MainCanvas, 5000));
    }

    @Test
    public void rateNowOpensCommentsSavesSixAndCountsOnWithoutPrompt() throws Exception {
        countToPrompt();
        choose("Rate Now");
        // Rate Now makes a platform request for the comments page, which shows up in the harness's
        // requests list.
        assertTrue(requests.contains("http://store.ovi.mobi/content/1/comments/add"));
        assertEquals(6, RateDialog.readRecord(STORE)[0]);
        assertTrue(waitFor(() -> current() instanceof MainCanvas, 5000));
        midlet.checkRateMe();
        // The count goes on from 6 to 7, and the test expects no prompt at 7.
        assertEquals(7, RateDialog.readRecord(STORE)[0]);
        Thread.sleep(200);
        assertFalse(current() instanceof Alert);
    }
}
