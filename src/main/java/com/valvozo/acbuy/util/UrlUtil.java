/*
 * Sets one query parameter in a URL string. It replaces earlier values of that parameter, or
 * appends the parameter when it is absent or there is no query.
 */
package com.valvozo.acbuy.util;

public class UrlUtil {
    /**
     * Example: "…/s?w=5&search=99" with search and 5 keeps "w=5", drops "search=99", and appends
     * "&search=5". paramValue is appended through its string form.
     */
    public static String getUrlParam(String url,String param,Object paramValue){
        StringBuffer bf = new StringBuffer();
        if(url.indexOf("?")>-1){
            // indexOf matches the name anywhere in the URL. If it only appears outside the query,
            // the rebuild keeps every piece and still appends the pair.
            if(url.indexOf(param)>-1){
                String params = url.substring(url.indexOf("?")+1);
                bf.append(url.substring(0, url.indexOf("?")+1));
                String[] paramsArr = params.split("&");
                int m = 0;
                if(paramsArr!=null){
                    for(int i=0; i < paramsArr.length; i++){
                        // A piece is dropped only when it starts with "param=", so "search2=1"
                        // survives when param is "search".
                        if(paramsArr[i]!=null&&!paramsArr[i].startsWith(param+"=")){
                            // m counts the kept pieces, so "&" goes only between them and never
                            // before the first.
                            if(m++>0){
                                bf.append("&");
                            }
                            bf.append(paramsArr[i]);
                        }
                    }
                }
                // The separator comes before the new pair only when something was kept:
                // "?search=99" becomes "?search=3", not "?&search=3".
                if(m!=0){
                    bf.append("&");
                }
                bf.append(param).append("=").append(paramValue);
            }else{
                bf.append(url).append("&").append(param).append("=").append(paramValue);
            }

        }else{
            // With no "?", the pair starts the query, e.g. "…/s" with search and 6 gives
            // "…/s?search=6".
            bf.append(url).append("?").append(param).append("=").append(paramValue);
        }
        return bf.toString();
    }
    
    /**
     * Prints the replace-only, replace-first, replace-last and no-query cases.
     */
    public static void main(String[] args){
        String url = "http://www.baidu.com/s?search=99";
        url = UrlUtil.getUrlParam(url, "search", 3);
        System.out.println(url);
        
        url = "http://www.baidu.com/s?search=99&w=5";
        url = UrlUtil.getUrlParam(url, "search", 4);
        System.out.println(url);
        
        url = "http://www.baidu.com/s?w=5&search=99";
        url = UrlUtil.getUrlParam(url, "search", 5);
        System.out.println(url);
        
        url = "http://www.baidu.com/s";
        url = UrlUtil.getUrlParam(url, "search", 6);
        System.out.println(url);
    }
}
