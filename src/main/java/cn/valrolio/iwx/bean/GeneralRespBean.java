package cn.valrolio.iwx.bean;

/** A server answer: its status code, message and data. */
public class GeneralRespBean<T> extends BaseBean {

    /**
     * T is erased at runtime, so a reader needs a concrete subclass such as NewsBean to learn the
     * data's type.
     */
    private T data;

    public T getData() {
        return data;
    }
}
