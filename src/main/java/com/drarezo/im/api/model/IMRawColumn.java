/*
 * Exposes one result row as parallel arrays of column names and values, looked up by name. Every
 * typed getter goes through getObject, which finds the first column whose name matches ignoring
 * case and returns the value at the same index. The numeric and boolean getters then parse the
 * value's toString text.
 */
package com.drarezo.im.api.model;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class IMRawColumn {
    private List<String> columnNames;
    private Object[] resultColumns;


    /**
     * The two arrays must line up index for index, and the names are kept as a fixed-size list
     * view of the given array.
     */
    public IMRawColumn(String[] columnNames, Object[] resultColumns) {
        this.columnNames = Arrays.asList(columnNames);
        this.resultColumns = resultColumns;
    }

    public short getShort(String columnName) {
        String value = getString(columnName);
        // A null value throws NullPointerException and non-numeric text throws
        // NumberFormatException; for example, an Integer 7 becomes "7" and then 7.
        Objects.requireNonNull(value);
        return Short.parseShort(value);
    }

    public byte[] getBlob(String columnName) {
        Object object = getObject(columnName);
        if (object instanceof byte[]) {
            return (byte[]) object;
        }
        // A value that is not a byte array becomes the bytes of its text in the platform default
        // charset, and a null value fails here.
        return object.toString().getBytes();
    }

    public boolean getBoolean(String columnName) {
        // A null value, or any text other than "true" in any case, yields false.
        return Boolean.parseBoolean(getString(columnName));
    }

    public long getLong(String columnName) {
        String value = getString(columnName);
        Objects.requireNonNull(value);
        return Long.valueOf(value);
    }

    public int getInt(String columnName) {
        String value = getString(columnName);
        Objects.requireNonNull(value);
        return Integer.valueOf(value);
    }

    public String getString(String columnName) {
        Object obj = getObject(columnName);
        if (obj == null) {
            return null;
        } else {
            return obj.toString();
        }
    }

    public Object getObject(String columnName) {
        for (int i = 0; i < columnNames.size(); i++) {
            String s = columnNames.get(i);
            if (s.equalsIgnoreCase(columnName)) {
                return resultColumns[i];
            }
        }
        throw new IllegalArgumentException("Can not find columnName");
    }


}
