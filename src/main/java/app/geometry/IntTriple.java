/*
 * A mutable holder for three public int values, set in the constructor.
 */
package app.geometry;

/**
 * 存储三个整数
 **/
public class IntTriple {

    public int first;
    public int second;
    public int third;

    public IntTriple(int first, int second, int third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

}
