package com.obnorio.tools;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

/**
 * Resource look-ups by name, the app's settings and literals, XML for the services and a log file.
 */
public class HelperUtils {

	private static final String LOG_FILE_NAME = "log.txt";

	/**
	 * getIdentifier returns 0 when no drawable has that name.
	 */
	public static int getDrawableResource(String name, Context c) {
		return c.getResources().getIdentifier(name, "drawable", c.getPackageName());
	}

	public static int getStyleResource(String name, Context c) {
		return c.getResources().getIdentifier(name, "style", c.getPackageName());
	}

	public static InputStream openRawResource(String name, Context c) {
		// An unknown raw name gives id 0, and openRawResource then throws
		// Resources.NotFoundException, which is not an IOException.
		return c.getResources().openRawResource(c.getResources().getIdentifier(name, "raw", c.getPackageName()));
	}

	// Reads the key=value lines of a raw resource into properties; later loads win over earlier ones.
	public static void loadRawProperties(String rawName, Properties properties, Context c) {
		try {
			InputStream is = openRawResource(rawName, c);
			properties.load(new InputStreamReader(is, "UTF-8"));
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads appconfig again on every call. The value is null when the key is absent.
	 */
	public static String getConfigParam(String name, Context c) {
		Properties config = new Properties();
		loadRawProperties("appconfig", config, c);
		return config.getProperty(name);
	}

	/**
	 * One element per field, named as the field; lists hold an element per item and other objects
	 * nest their own fields. Null fields are left out.
	 */
	public static String objectToXML(Object object) {
		StringBuilder xml = new StringBuilder();
		appendXML(xml, object.getClass().getSimpleName(), object);
		return xml.toString();
	}

	private static void appendXML(StringBuilder xml, String name, Object value) {
		xml.append('<').append(name).append('>');
		if (value instanceof Date) {
			// Written in the default time zone, with no zone in the text.
			xml.append(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format((Date) value));
		} else if (value instanceof String || value instanceof Number || value instanceof Boolean) {
			// htmlEncode escapes the characters that would break the XML, such as '<' and '&'.
			xml.append(TextUtils.htmlEncode(String.valueOf(value)));
		} else if (value instanceof Iterable) {
			for (Object item : (Iterable<?>) value) {
				// Each item is named by its own class's simple name. For example, a SessionData
				// item becomes <SessionData>.
				appendXML(xml, item.getClass().getSimpleName(), item);
			}
		} else {
			// getDeclaredFields gives only this class's own fields, so inherited fields are not
			// written.
			for (Field field : value.getClass().getDeclaredFields()) {
				// Skips static fields and synthetic fields so they are not written as elements.
				if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
					continue;
				}
				try {
					field.setAccessible(true);
					if (field.get(value) != null) {
						appendXML(xml, field.getName(), field.get(value));
					}
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
		xml.append("</").append(name).append('>');
	}

	public static void logToFile(Context context, String line) {
		try {
			// MODE_APPEND keeps the earlier lines, so each call adds one line.
			OutputStreamWriter out = new OutputStreamWriter(context.openFileOutput(LOG_FILE_NAME, Context.MODE_APPEND), "UTF-8");
			out.write(line + "\n");
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
