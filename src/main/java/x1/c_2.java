package x1;

/** 对每个值施加的函数（MapSource 用） */
public interface c_2 {
    Object a(Object o);
}
