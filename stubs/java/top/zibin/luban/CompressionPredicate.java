// Stand-in for top.zibin.luban.CompressionPredicate (Luban 1.1.8, JCenter only).
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
