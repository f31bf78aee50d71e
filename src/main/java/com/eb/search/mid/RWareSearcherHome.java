/*
 * EJB home interface whose create method returns an RWareSearcher remote reference.
 */
package com.eb.search.mid;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface RWareSearcherHome extends EJBHome {

  public RWareSearcher create() throws RemoteException, CreateException;

}
