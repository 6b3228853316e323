package cn.valrolio.iwx.bean;

/** The answer to an upload: the file's path on the server. */
public class UploadBean extends GeneralRespBean<String> {
}
