/*
 * Turns a stored user into Spring Security's login record: it looks the name up through the DAO,
 * throws UsernameNotFoundException when nothing matches, and otherwise hands over the stored hash
 * with authorities derived from the access level.
 */
package com.ralrofen.server.security;

import com.ralrofen.server.dao.jdo.UserDAO;
import com.ralrofen.server.model.DbUser;

import java.util.Collections;
import java.util.List;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.User;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;

/**
 * Loads the users of the datastore for Spring Security's login; the stored passwords are BCrypt
 * hashes.
 */
public class DbUserDetailsService implements UserDetailsService {

	// the access level that registration gives a user
	public static final int USER_ACCESS = 1;

	/**
	 * Static, so one DAO is shared by every instance of the service.
	 */
	private static UserDAO userDAO = new UserDAO();

	@Override
	public UserDetails loadUserByUsername(String username) {
		DbUser user = userDAO.getByUsername(username);
		if (user == null) {
			throw new UsernameNotFoundException(username);
		}
		// Only access 1 maps to ROLE_USER; a user with access 0 or 2, for example, gets an empty
		// list and so holds no role.
		List<GrantedAuthority> authorities = user.getAccess() == USER_ACCESS
				? Collections.<GrantedAuthority>singletonList(new SimpleGrantedAuthority("ROLE_USER"))
				: Collections.<GrantedAuthority>emptyList();
		return new User(user.getUsername(), user.getPassword(), authorities);
	}
}
