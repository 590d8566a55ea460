<%@ include file="../header.jspf" %>
<h1>Register</h1>
<form:form modelAttribute="dbUser" method="post" action="/user/register">
	<form:errors path="*" element="p" />
	<p><label>Username <form:input path="username" /></label></p>
	<p><label>Password <form:password path="password" /></label></p>
	<p><button>Register</button></p>
</form:form>
</body>
</html>
