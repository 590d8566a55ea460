<%@ include file="../header.jspf" %>
<h1>Project accesses</h1>
<table>
	<tr><th>id</th><th>userId</th><th>projectId</th><th>role</th></tr>
	<c:forEach items="${projectAccessList}" var="r">
		<tr><td><c:out value="${r.id}" /></td><td><c:out value="${r.userId}" /></td><td><c:out value="${r.projectId}" /></td><td><c:out value="${r.role}" /></td></tr>
	</c:forEach>
</table>
</body>
</html>
