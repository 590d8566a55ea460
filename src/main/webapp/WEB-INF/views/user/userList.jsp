<%@ include file="../header.jspf" %>
<h1>Users</h1>
<table>
	<tr><th>id</th><th>username</th><th>access</th></tr>
	<c:forEach items="${userList}" var="r">
		<tr><td><c:out value="${r.id}" /></td><td><c:out value="${r.username}" /></td><td><c:out value="${r.access}" /></td></tr>
	</c:forEach>
</table>
</body>
</html>
