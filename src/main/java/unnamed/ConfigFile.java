package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import org.apache.commons.io.FilenameUtils;
import org.jogamp.java3d.utils.geometry.Sphere;

import geometry.Point3;
import unnamed.Profile;
import geometry.Vector3;

public class ConfigFile {
	// Decodes the string table: the first segment has a fixed length, every further one is preceded by its length
	static {
		java.lang.String[] s = new java.lang.String[3];
		java.util.Arrays.fill(s, "");
		int count = 0;
		java.lang.String encoded = "";
		int length = "".length();
		char segmentLength = '\u0002';
		int position = -1;
		while (length > 0) {
			position++;
			s[count++] = decode(encoded.substring(position, position + segmentLength).toCharArray());
			if ((position += segmentLength) < length) {
				segmentLength = encoded.charAt(position);
				continue;
			}
			break;
		}
		STRINGS = s;
		configSettings = new Profile();
		settings = new Sphere();
	}

	private File file;
	private String name;
	private Point3 pos = null;
	private Vector3 offset = null;
	private Double angle = 0.0;
	public static Profile configSettings;
	public static Sphere settings;

	private ConfigMap properties;

	public ConfigMap getProperties() {
		return properties;
	}

	public ConfigFile(File file) {
		this.file = file;
		setName(FilenameUtils.removeExtension(this.file.getName())
				.toUpperCase());
		properties = new ConfigMap();

		setPos(new Point3(0.0, 0.0, 0.0));
		setOffset(new Vector3(0.0, 0.0, 0.0));
		setAngle(0.0);
		loadProperties();
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Point3 getPos() {
		return pos;
	}

	public void setPos(Point3 pos) {
		this.pos = pos;
	}

	public Vector3 getOffset() {
		return offset;
	}

	public void setOffset(Vector3 offset) {
		this.offset = offset;
	}

	public void setOffsetCoordinates(double x, double y, double z) {
		this.offset.x = x;
		this.offset.y = y;
		this.offset.z = z;
	}

	public Double getAngle() {
		return angle;
	}

	public void setAngle(Double angle) {
		this.angle = angle;
	}

	public Double getAngleDegrees() {
		return 180 * (this.angle / Math.PI);
	}

	public void setAngleDegrees(Double angle) {
		this.angle = Math.PI * angle / 180;
	}

	@SuppressWarnings("resource")
	private void loadProperties() {
		FileReader is = null;
		BufferedReader br = null;
		java.lang.String line = ("");
		String promd = STRINGS[1];
		try {
			is = new FileReader(file);
			br = new BufferedReader(is);
			while ((line = br.readLine()) != null) {
				String[] data = null;
				if (line.contains(promd)) {
					data = line.split(STRINGS[0]);
					String key = data[0].trim();
					String value = (data.length > 1) ? data[1].trim() : "";
					properties.put(key, value);
				}
			}
			br.close();
			is.close();
		} catch (Exception e) {
			Log.LOGGER.error(STRINGS[2] + e);
			Log.LOGGER.error(Log.stackTrace(e));
		}

	}

	private static final java.lang.String[] STRINGS;

	private static java.lang.String decode(char[] chars) {
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 12;
					break;
				case 1:
					mask = 26;
					break;
				case 2:
					mask = 65;
					break;
				case 3:
					mask = 16;
					break;
				case 4:
					mask = 76;
					break;
				case 5:
					mask = 52;
					break;
				default:
					mask = 75;
					break;
			}
			chars[index] = (char) (chars[index] ^ (68 ^ mask));
			index++;
		} while (index < chars.length);
		return new java.lang.String(chars).intern();
	}
}
