package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * Puts the rate prompt on screen and takes it off again, back to what was there before.
 */
public final class RateDialog
{
    private MIDlet midlet;
    private Displayable previous;

    public RateDialog(MIDlet midlet)
    {
        this.midlet = midlet;
    }

    public void show(Displayable d)
    {
        Display display = Display.getDisplay(midlet);
        previous = display.getCurrent();
        display.setCurrent(d);
    }

    public void dismiss()
    {
        Display.getDisplay(midlet).setCurrent(previous);
    }

    /**
     * The first record of the store, or null when the store is missing, empty or unreadable.
     */
    public static byte[] readRecord(String store)
    {
        try
        {
            RecordStore rs = RecordStore.openRecordStore(store, false);
            byte[] record = null;
            if (rs.getNumRecords() > 0)
            {
                record = rs.enumerateRecords(null, null, false).nextRecord();
            }
            rs.closeRecordStore();
            return record;
        }
        catch (Exception e)
        {
            return null;
        }
    }
}
