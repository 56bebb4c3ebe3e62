package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * UI strings read from a key=value resource, one pair a line (UTF-8; blank lines and lines
 * starting with # are skipped), from /res/strings.properties.
 */
public final class LocalizedStrings
{
    private Hashtable table = new Hashtable();

    private LocalizedStrings(String resource)
    {
        try
        {
            InputStream in = getClass().getResourceAsStream(resource);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[512];
            int n;
            while ((n = in.read(buffer)) != -1)
            {
                bytes.write(buffer, 0, n);
            }
            in.close();
            String text = new String(bytes.toByteArray(), "UTF-8");
            int start = 0;
            while (start < text.length())
            {
                int end = text.indexOf('\n', start);
                if (end == -1)
                {
                    end = text.length();
                }
                String line = text.substring(start, end).trim();
                int eq = line.indexOf('=');
                if (!line.startsWith("#") && eq > 0)
                {
                    table.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                }
                start = end + 1;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The default strings, whatever the locale.
     */
    public static LocalizedStrings getInstance(String locale)
    {
        return new LocalizedStrings("/res/strings.properties");
    }

    /**
     * The string for key, or null when the table has none.
     */
    public String getString(String key)
    {
        return (String) table.get(key);
    }
}
