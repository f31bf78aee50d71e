/*
 * Servlet that loads the configured property files into ArchitectureProperties at startup and
 * dumps properties on GET. init takes the directory and file list from SearchConfigurator, falling
 * back to the servlet's init parameters, and refreshes each file in list order; doGet prints every
 * JVM system property name with its resolved value.
 */
package com.elmerel.arch;

import com.elmerel.search.SearchConfigurator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ArchitecturePropertiesServlet extends HttpServlet {

    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        PrintWriter pw = response.getWriter();

        // Names come from the system properties but values from ArchitectureProperties, so a name
        // it lacks prints as null.
        Enumeration names = System.getProperties().propertyNames();
        while ( names.hasMoreElements() ) {
            String name = (String) names.nextElement();
            pw.print( name );
            pw.print( "=" );
            pw.println( ArchitectureProperties.getProperty( name ) );
        }
    }

    public void init() throws ServletException {
        String propFileLocation = null;
        try {

            String path = SearchConfigurator.getInstance().getImarsPropertiesPath();
            if ( path == null ) path = getInitParameter( "path" );

            String files = SearchConfigurator.getInstance().getImarsPropertiesFiles();
            if ( files == null ) files = getInitParameter( "files" );

            // For example files "a.properties | b.properties" with path "/conf" yields
            // /conf/a.properties, then /conf/b.properties.
            StringTokenizer st = new StringTokenizer( files.trim(), "|", false );

            while ( st.hasMoreTokens() ) {
                if ( path != null ) {
                    propFileLocation = new File( path, st.nextToken().trim() ).toString();
                } else {
                    propFileLocation = st.nextToken().trim();
                }
                // Order matters: refresh keeps the first definition of a property, so earlier
                // files win.
                ArchitectureProperties.instance().refresh( propFileLocation );
            }
        } catch ( FileNotFoundException ex ) {
            // The first failing file stops the loop, so later files in the list are never loaded.
            throw new ServletException( "FileNotFoundException for (" + propFileLocation + "): " + ex.getMessage() );
        } catch ( IOException ex ) {
            throw new ServletException( "IOException on refresh of (" + propFileLocation + "): " + ex.getMessage() );
        }
    }
}
