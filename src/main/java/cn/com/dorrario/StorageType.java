/*
 * Names the three storage backends LocalDataStore can pick, each with a numeric code and a
 * description. fromName goes through Enum.valueOf, so an unknown name throws
 * IllegalArgumentException.
 */
package cn.com.dorrario;

public enum StorageType {
    SP(1, "SharedPreference storage"),
    EXTERNAL(2, "external storage"),
    INTERNAL(3, "internal storage");

    public final int code;
    public final String description;

    StorageType(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public static StorageType[] getAll() {
        return new StorageType[]{SP, EXTERNAL, INTERNAL};
    }

    public String getDescription() {
        return this.description;
    }

    public int getCode() {
        return this.code;
    }

    public static StorageType fromName(String name) {
        return Enum.valueOf(StorageType.class, name);
    }
}
