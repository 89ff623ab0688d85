package unnamed;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Properties;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

public class VersionInfo
{
    private VersionInfo()
    {
    }

    public static String getManifestText()
    {
        return manifestText;
    }

    public static void loadBuildInfo(Properties buildProperties, Properties buildPropsAnonymous, Properties buildPropsJT)
    {
        int patch = Integer.parseInt(buildPropsAnonymous.getProperty(strings[27], ""));
        int major = Integer.parseInt(buildPropsAnonymous.getProperty(strings[31], ""));
        int minor = Integer.parseInt(buildPropsAnonymous.getProperty(strings[26], ""));
        int releaseNumber = Integer.parseInt(buildPropsJT.getProperty(strings[12], ""));
        String type = buildPropsAnonymous.getProperty(strings[17], "");
        versionString = String.format(strings[18], patch, major, minor, releaseNumber);

        if (type != null && !type.equals(getPlaceholder()))
        {
            versionString = String.format(strings[16], versionString, type);
        }

        buildDate = (new SimpleDateFormat(strings[10])).format(new Date());
        versionString += strings[0];
    }

    public static void parseManifest(Manifest m)
    {
        System.out.println(strings[1]);
        boolean stopFallThrough = FeatureFlags2.isStrictMode();
        Attributes attrs = m.getEntries().get(strings[9]);
        String versionLabel = strings[22];
        String versionSuffix = "";
        String versionExtra = null;

        if (attrs != null)
        {
            ArrayList<String> additionalAttributes = new ArrayList<String>(attrs.size());

            for(Map.Entry<Object, Object> entry : attrs.entrySet())
            {
                String key = entry.getKey().toString();
                String value = entry.getValue().toString();
                additionalAttributes.add(key + strings[6] + value);

                // Unless the flag is set, a matched value also falls through to the values after it
                if (key.equals(strings[20]))
                {
                    buildDate = value;
                    if (stopFallThrough)
                    {
                        continue;
                    }
                    versionSuffix = value;
                    versionLabel = value;
                    versionExtra = value;
                }
                else if (key.equals(strings[21]))
                {
                    versionSuffix = value;
                    if (stopFallThrough)
                    {
                        continue;
                    }
                    versionLabel = value;
                    versionExtra = value;
                }
                else if (key.equals(strings[5]))
                {
                    versionLabel = value;
                    if (stopFallThrough)
                    {
                        continue;
                    }
                    versionExtra = value;
                }
                else if (key.equals(strings[11]))
                {
                    versionExtra = value;
                }
            }

            additionalAttributes.sort((o1, o2) -> (o1.compareTo(o2)));
            manifestText = String.join("\n", additionalAttributes);
            versionString = String.format(strings[25], versionLabel, versionSuffix);

            if (versionExtra != null && !versionExtra.equals(getPlaceholder()))
            {
                versionString = String.format(strings[7], versionString, versionExtra);
            }
        }
    }

    public static String getLabel()
    {
        return strings[30];
    }

    public static String getPlaceholder()
    {
        return "";
    }

    public static String getBuildDate()
    {
        return buildDate;
    }

    public static String getVersionString()
    {
        return versionString;
    }

    private final static String[] strings = decodeStrings();

    public static final String productName = strings[2];

    private static final String headerKey = strings[23];

    public static final String buildTag = new StringBuilder(strings[8]).append(ExportUtil.unitG.getSuffix()).toString();
    public static final Path stateFile = Paths.get(strings[4], buildTag);

    private static String buildDate = strings[19];
    private static String versionString = strings[32];
    private static String manifestText;

    public static final boolean enabled = true;

    private static final String emptyValue = "";

    private static String[] decodeStrings()
    {
        String[] decoded = new String[33];
        java.util.Arrays.fill(decoded, "");
        int count = decodeBlock("", '\u0005', 44, decoded, 0);
        decodeBlock("", '\u000e', 88, decoded, count);
        return decoded;
    }

    // Each block is a run of XOR-encoded segments; every segment after the first is preceded by its length
    private static int decodeBlock(String data, int firstLength, int key, String[] target, int count)
    {
        int length = data.length();
        int segmentLength = firstLength;
        int index = -1;

        while (length > 0)
        {
            index++;
            char[] chars = data.substring(index, index + segmentLength).toCharArray();

            for (int i = 0; i < chars.length; i++)
            {
                chars[i] = (char) (chars[i] ^ (key ^ keyFor(i)));
            }

            target[count++] = new String(chars).intern();
            index += segmentLength;

            if (index >= length)
            {
                return count;
            }

            segmentLength = data.charAt(index);
        }
        return count;
    }

    private static int keyFor(int position)
    {
        switch (position % 7)
        {
            case 0:
                return 97;
            case 1:
                return 38;
            case 2:
                return 4;
            case 3:
                return 82;
            case 4:
                return 24;
            case 5:
                return 42;
            default:
                return 55;
        }
    }
}
