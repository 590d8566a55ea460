<%@ include file="../header.jspf" %>
<h1>Change the password of ${dbUser.username}</h1>
<form:form modelAttribute="dbUser" method="post" action="/user/${dbUser.username}/update">
	<form:errors path="*" element="p" />
	<form:hidden path="generatedKey" />
	<p><label>New password <form:password path="password" /></label></p>
	<p><button>Save</button></p>
</form:form>
</body>
</html>
