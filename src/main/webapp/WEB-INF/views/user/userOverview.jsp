<%@ include file="../header.jspf" %>
<h1>${user.username}</h1>
<p><a href="/user/${user.username}/update">Change password</a> | <a href="/user/${user.username}/delete">Delete user</a></p>
<h2>Projects</h2>
<table>
	<tr><th>Project</th><th>Owner</th><th></th></tr>
	<c:forEach items="${projectList}" var="p">
		<c:forEach items="${ownerList}" var="o"><c:if test="${o.id == p.ownerId}"><c:set var="owner" value="${o.username}" /></c:if></c:forEach>
		<tr>
			<td><a href="/${owner}/${p.slug}">${p.description}</a></td>
			<td>${owner}</td>
			<td><a href="/${owner}/${p.slug}/update">Update</a> <a href="/${owner}/${p.slug}/delete">Delete</a> <a href="/${owner}/${p.slug}/access">Access</a></td>
		</tr>
	</c:forEach>
</table>
<p><a href="/${user.username}/project/add">Add a project</a></p>
<h2>UML models</h2>
<ul>
	<c:forEach items="${umlModelList}" var="m">
		<li><a href="/workspace/${m.generatedKey}">${m.description}</a> (${m.type})</li>
	</c:forEach>
</ul>
</body>
</html>
