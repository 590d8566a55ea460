<%@ include file="../header.jspf" %>
<h1>Log in</h1>
<c:if test="${not empty param.error}"><p>Wrong username or password.</p></c:if>
<form method="post" action="/user/login">
	<p><label>Username <input name="username"></label></p>
	<p><label>Password <input type="password" name="password"></label></p>
	<p><button>Log in</button></p>
</form>
<p>No account yet? <a href="/user/register">Register</a></p>
</body>
</html>
