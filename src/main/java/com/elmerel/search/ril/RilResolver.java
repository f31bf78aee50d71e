/*
 * Looks up the stored term text for a numeric lookup id, reading from one of two tables chosen by
 * a version string. Each call to getQueryString opens its own JDBC connection from the search
 * database URL in SearchConfigurator and closes it before returning. The shared instance is
 * created lazily on the first call to instance().
 */
package com.elmerel.search.ril;

import com.elmerel.search.SearchConfigurator;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Resolves lookup ids to query strings by reading the matching term
 * from the bcdterm2001 or bcdterm2002 table.
 */
public class
RilResolver
{
   /**
    * Chosen for every version other than "2002", null included.
    */
   private final static String _sqlstmt2001 =
   "select term_ascii from bcdterm2001 where idx_id = ?";

   private final static String _sqlstmt2002 =
   "select term_ascii from bcdterm2002 where idx_id = ?";

   private static RilResolver _instance = null;

   private
   RilResolver
   ()
   throws IOException
   {
   }



   public static RilResolver
   instance()
   throws IOException
   {
      if ( _instance == null )
      {
         _instance = new RilResolver();
      }
      return _instance;
   }

   /**
    * Returns the first matching term, or "" when no row has this id; a non-numeric lookupId throws
    * NumberFormatException from parseInt, and that exception is not declared.
    */
   public String
   getQueryString
   ( String version, String lookupId )
   throws SQLException
   {
      Connection conn = null;
      PreparedStatement ps = null;
      ResultSet rs = null;
      String qs = "";
      String dbPool = SearchConfigurator.getInstance().getSearchDbURL();

      try
      {
         conn = DriverManager.getConnection(dbPool);
         if ("2002".equals(version)) {
            ps = conn.prepareStatement(_sqlstmt2002);
         } else {
            ps = conn.prepareStatement(_sqlstmt2001);
         }

         ps.setInt(1, Integer.parseInt(lookupId));

         rs = ps.executeQuery();
         // an unknown lookup id keeps the empty default
         if (rs.next())
            qs = rs.getString(1);
      }
      finally
      {
         // Resources are closed in reverse order of opening, and close failures are swallowed so
         // they cannot replace an exception already thrown from the try block.
         try {if (rs != null) rs.close(); } catch(Throwable ex) { }
         try {if (ps != null) ps.close(); } catch(Throwable ex) { }
         try {if (conn != null) conn.close(); } catch(Throwable ex) { }
      }

      return qs;
   }

}
