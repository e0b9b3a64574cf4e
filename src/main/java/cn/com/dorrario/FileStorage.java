/*
 * Keyed text storage: write, delete and read a string under a given name.
 */
package cn.com.dorrario;

public interface FileStorage {
    void write(String method, String data);
    void delete(String method);
    String read(String method);
}
