/*
 * Callback that receives a raw response string to parse.
 */
package repository;

public interface ParseCallback {

    void parser(String response);

}
