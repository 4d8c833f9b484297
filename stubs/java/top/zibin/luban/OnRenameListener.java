// Stand-in for top.zibin.luban.OnRenameListener (Luban 1.1.8, JCenter only).
package top.zibin.luban;

public interface OnRenameListener {
    String rename(String filePath);
}
