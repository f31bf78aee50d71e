package com.elmerel.security.servlet.jsp;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.HttpJspPage;

/**
 * Stand-in for the base of the secured search pages: the sign-in layer it belongs to is not
 * rebuilt here. It is the plain HttpJspPage base that lets a JSP page declared with extends run in
 * the container: init runs the page's init, service runs _jspService.
 */
public abstract class SecureHttpJspPage extends HttpServlet implements HttpJspPage {

    /**
     * The page's jspInit runs before the generated _jspInit; destroy keeps the same order.
     */
    public void init() throws ServletException {
        jspInit();
        _jspInit();
    }

    public void destroy() {
        jspDestroy();
        _jspDestroy();
    }

    public void jspInit() {
    }

    public void _jspInit() {
    }

    public void jspDestroy() {
    }

    public void _jspDestroy() {
    }

    /**
     * Every HTTP method goes to _jspService, not only GET and POST, because the whole dispatching
     * service method is overridden.
     */
    protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        _jspService(request, response);
    }

    public abstract void _jspService(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException;
}
