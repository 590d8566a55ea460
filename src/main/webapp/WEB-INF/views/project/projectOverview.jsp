<%@ include file="../header.jspf" %>
<c:set var="base" value="/${user.username}/${project.slug}" />
<h1>${project.description}</h1>
<p>Owner: <a href="/${user.username}">${user.username}</a> | <a href="${base}/access">Access</a></p>
<h2>UML models</h2>
<table>
	<tr><th>Model</th><th>Type</th><th></th></tr>
	<c:forEach items="${umlModelList}" var="m">
		<tr>
			<td><a href="/workspace/${m.generatedKey}">${m.description}</a></td>
			<td>${m.type}</td>
			<td><a href="${base}/model/${m.slug}/update">Update</a> <a href="${base}/model/${m.slug}/delete">Delete</a></td>
		</tr>
	</c:forEach>
</table>
<p><a href="${base}/model/add">Add a model</a></p>
</body>
</html>
