/*
 * Holds one process-wide static display mode for information requests, where 0 means list display.
 */
package core.request;

/*
 * 资讯请求的显示方式：mode 0 时资讯类列表（1012、1218）按资讯列表显示，其他值按设置列表显示
 * （StockListAdapter）。Nothing in the app changes it.
 */
public class RequestHandler {

    public static int mode = 0;
}
