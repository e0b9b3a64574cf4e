/*
 * Appends each primitive class object and a random value cast through Object to that primitive's
 * wrapper type to one buffer, then prints it. The private method has no caller in this class.
 */
package com.alipay.instantrun.runtime;

import app.scanner.StringTable;

import java.util.Random;

class PrimitiveTypeDumper {
	private static void dumpPrimitiveTypes()
	{
		try {
			StringBuilder sb = new StringBuilder();
			// A single random Integer is reused for every wrapper cast below.
			Integer value = new Random().nextInt();
            sb.append(boolean.class).append(((Boolean) (Object) value).booleanValue()).append(Boolean.FALSE);
            sb.append(byte.class).append(((Byte) (Object) value).byteValue())
                    .append(Byte.valueOf(((Byte) (Object) value).byteValue()));
            sb.append(short.class).append(((Short) (Object) value).shortValue())
                    .append(Short.valueOf(((Short) (Object) value).shortValue()));
            sb.append(char.class).append(((Character) (Object) value).charValue())
                    .append(Character.valueOf(((Character) (Object) value).charValue()));
            sb.append(int.class).append(value.intValue()).append(Integer.valueOf(value.intValue()));
            sb.append(long.class).append(((Long) (Object) value).longValue())
                    .append(Long.valueOf(((Long) (Object) value).longValue()));
            sb.append(float.class).append(((Float) (Object) value).floatValue())
                    .append(Float.valueOf(((Float) (Object) value).floatValue()));
            sb.append(double.class).append(((Double) (Object) value).doubleValue())
                    .append(Double.valueOf(((Double) (Object) value).doubleValue()));
            // void has no wrapper value, so a class looked up by a name from StringTable is
            // appended instead.
            sb.append(void.class).append(Class.forName(StringTable.get(37589)));
            // Any Throwable raised while building or printing is swallowed by the empty catch, so
            // the method never propagates an error.
            System.out.println(sb);
		}
		catch (Throwable e) {}
	}
}
