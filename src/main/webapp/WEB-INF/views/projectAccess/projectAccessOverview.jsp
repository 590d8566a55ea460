<%@ include file="../header.jspf" %>
<c:set var="base" value="/${usernameSlug}/${projectSlug}" />
<h1>Access to <a href="${base}">${projectSlug}</a></h1>
<c:choose>
	<c:when test="${empty users}">
		<p>No user is named ${projectAccess.username}. <a href="${base}/access">Back</a></p>
	</c:when>
	<c:otherwise>
		<table>
			<tr><th>User</th><th>Role</th></tr>
			<c:forEach items="${projectAccessList}" var="pa" varStatus="s">
				<tr><td>${userList[s.index].username}</td><td>${pa.role}</td></tr>
			</c:forEach>
		</table>
		<form:form modelAttribute="projectAccess" method="post" action="${base}/access/set">
			<form:hidden path="projectId" />
			<form:select path="username" items="${users}" itemValue="username" itemLabel="username" />
			<form:select path="role" items="${accessRoles}" />
			<button>Set role</button>
		</form:form>
	</c:otherwise>
</c:choose>
</body>
</html>
